/*
 * Tests how IndexedLinkedMap's iterator behaves when the map changes while it is in use. Removing
 * entries during iteration does not throw, and an iterator's range is fixed when it is created, so
 * entries added later are not reached.
 */
package linkedmap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.junit.Test;

public class IndexedLinkedMapTest {

    private static IndexedLinkedMap<String, Integer> abcd() {
        IndexedLinkedMap<String, Integer> map = new IndexedLinkedMap<String, Integer>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        map.put("d", 4);
        return map;
    }

    @Test
    public void iterationSurvivesRemovingTheCurrentAndNextEntries() {
        IndexedLinkedMap<String, Integer> map = abcd();
        List<String> seen = new ArrayList<String>();
        for (Entry<String, Integer> e : map) {
            seen.add(e.getKey());
            if (e.getKey().equals("b")) {
                // Removing the current entry b and the next entry c inside the loop does not
                // throw; the iterator skips the removed c and goes on to d.
                map.remove("b");
                map.remove("c");
            }
        }
        assertEquals(List.of("a", "b", "d"), seen);
        assertEquals(2, map.size());
        // toString lists the remaining entries in insertion order.
        assertEquals("[a=1, d=4]", map.toString());
    }

    @Test
    public void removingTheRangeEndStopsBeforeIt() {
        IndexedLinkedMap<String, Integer> map = abcd();
        Iterator<Entry<String, Integer>> it = map.iterator();
        it.next();
        // After a has been returned, d, the last entry of the range, is removed and e is added, so
        // the iterator yields only b and c.
        map.remove("d");
        map.put("e", 5);
        List<String> rest = new ArrayList<String>();
        while (it.hasNext()) {
            rest.add(it.next().getKey());
        }
        // the range was fixed at a..d: "d" is gone and "e" came after the iterator was made
        assertEquals(List.of("b", "c"), rest);
    }
}
