/*
 * Keeps a hash index from key to node beside the inherited linked list, so lookups no longer walk
 * the list while iteration still follows insertion order.
 */
package linkedmap;

import java.util.HashMap;
import java.util.Map.Entry;

public class IndexedLinkedMap<K, V> extends LinkedEntryMap<K, V> {
    /**
     * Must hold exactly the nodes linked into the list; put and remove below update it alongside
     * the list.
     */
    private HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

    @Override
    protected Node<K, V> findNode(K key) {
        return entries.get(key);
    }

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        Node<K, V> entry = findNode(key);
        if (entry != null) {
            return entry.getValue();
        }
        entries.put(key, addNode(key, value));
        return null;
    }

    public V remove(K key) {
        // super.remove finds the node through the overridden findNode, so the index entry must
        // still exist here and is dropped only afterwards.
        V value = super.remove(key);
        entries.remove(key);
        return value;
    }

    // Returns the entry before the key's entry, or null if the key is absent or first
    public Entry<K, V> getEntry(K key) {
        Entry<K, V> entry = null;
        if (contains(key)) {
            entry = entries.get(key).prev;
        }
        return entry;
    }
}
