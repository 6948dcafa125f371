/*
 * Checks Iterators.filter and Iterators.indexOf on the list 3, 8, 5, 10, 7 with a predicate that
 * matches even numbers.
 */
package util.iterators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import base.Predicate;

public class IteratorsTest {
    private static final List<Integer> NUMBERS = List.of(3, 8, 5, 10, 7);

    private static final Predicate<Integer> EVEN = new Predicate<Integer>() {
        @Override
        public boolean apply(Integer n) {
            return n % 2 == 0;
        }
    };

    @Test
    public void filterKeepsMatchingElementsInOrder() {
        List<Integer> even = new ArrayList<Integer>();
        Iterators.addAll(even, Iterators.filter(NUMBERS.iterator(), EVEN));
        // 8 and 10 are the only even values, and they are kept in list order.
        assertEquals(List.of(8, 10), even);
    }

    @Test
    public void indexOfGivesTheFirstMatchOrMinusOneWhenExhausted() {
        Iterator<Integer> it = NUMBERS.iterator();
        // indexOf gives the zero-based position, 1 for 8, and consumes the iterator up to and
        // including the match.
        assertEquals(1, Iterators.indexOf(it, EVEN));
        // left just after the match, so the next search counts from 5
        assertEquals(Integer.valueOf(5), it.next());
        Iterator<Integer> odd = List.of(1, 3).iterator();
        // With no match the iterator is run to its end and the result is -1.
        assertEquals(-1, Iterators.indexOf(odd, EVEN));
        assertFalse(odd.hasNext());
    }
}
