/*
 * Stores key-value entries in a doubly linked list in insertion order, never replacing a stored
 * value, and its entries are read-only. Every iterator handed out is also registered in a weak map
 * as a removal listener. remove notifies each listener before it unlinks the node, so an iterator
 * can step past the node while the node's links are still intact. Ascending and descending
 * iterators fix their end node when they are created, while the forward iterator reads the live
 * head and links. Subclasses can replace the lookup by overriding findNode, and they build nodes
 * through addNode.
 */
package linkedmap;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class LinkedEntryMap<K, V> implements Iterable<Entry<K, V>> {
    /**
     * Package-private so the forward iterator and code in this package can read the head; null
     * when the list is empty.
     */
    Node<K, V> first;

    private Node<K, V> last;
    /**
     * Keys are weakly held, so iterators the caller drops can be garbage collected without being
     * unregistered.
     */
    private WeakHashMap<Listener<K, V>, Boolean> iterators = new WeakHashMap<LinkedEntryMap.Listener<K, V>, Boolean>();
    /**
     * Tracked apart from the links so size() needs no walk; addNode increments it and remove
     * decrements it.
     */
    private int count = 0;


    public Entry<K, V> getFirst() {
        return first;
    }


    public Entry<K, V> getLast() {
        return last;
    }


    public LinkedEntryMap() {
        super();
    }


    /**
     * Same as put() method, but return a created node
     */
    protected Node<K, V> addNode(K key, V value) {
        // Appends without checking for an existing key; put checks first, so a direct call with a
        // present key would link a second node for it.
        Node<K, V> node = new Node<K, V>(key, value);
        ++count;
        // An empty list has last null, so the new node becomes both head and tail.
        if (last == null) {
            first = node;
        } else {
            last.next = node;
            node.prev = last;
        }
        last = node;
        return node;
    }


    protected Node<K, V> findNode(K key) {
        // Linear scan from the head that calls equals on each stored key with the argument; it
        // returns the first match, or null.
        Node<K, V> value = first;
        while(value != null) {
            if (value.getKey().equals(key)) {
                return value;
            }
            value = value.next;
        }
        return null;
    }


    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinkedEntryMap<?,?>)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        LinkedEntryMap<K, V> otherMap = (LinkedEntryMap<K, V>) o;
        // Checking sizes first lets maps of different lengths fail without iterating.
        if (this.size() != otherMap.size()) {
            return false;
        }
        // Entries are compared position by position, so the same entries in another order are
        // unequal: [a=1, b=2] against [b=2, a=1] fails at the first pair.
        Iterator<Entry<K, V>> i = iterator();
        Iterator<Entry<K, V>> j = otherMap.iterator();
        while (i.hasNext() && j.hasNext()) {
            Entry<K, V> e1 = i.next();
            Entry<K, V> e2 = j.next();
            // Entries are Node instances, so e1.equals(e2) compares both key and value.
            if (e1 == null && e2 != null || e1 != null && !e1.equals(e2)) {
                return false;
            }
        }
        return !(i.hasNext() || j.hasNext());
    }


    /**
     * Add a new entry if the key isn't present
     *
     * @return The existing value if the key is already present, otherwise null.
     */
    public V put(K key, V value) {
        // An existing key keeps its old value: put(k, 2) after put(k, 1) leaves 1 stored and
        // returns 1.
        Node<K, V> node = findNode(key);
        if (node != null) {
            return node.getValue();
        }
        addNode(key, value);
        return null;
    }


    public V remove(K key) {
        Node<K, V> node = findNode(key);
        if (node == null) {
            return null;
        }
        --count;
        // Listeners are told before any link changes, so they can still follow node.prev and
        // node.next to move off the node.
        if (!iterators.isEmpty()) {
            for (Listener<K, V> listener: iterators.keySet()) {
                listener.onRemoved(node);
            }
        }
        Node<K, V> prev = node.prev;
        Node<K, V> next = node.next;
        // A null prev means the node was the head, so first moves to its successor; the branch
        // below handles the tail the same way.
        if (prev != null) {
            prev.next = next;
        } else {
            first = next;
        }
        if (node.next != null) {
            node.next.prev = prev;
        } else {
            last = prev;
        }
        // Clearing the removed node's own links detaches it completely from the list.
        node.next = node.prev = null;
        return node.getValue();
    }


    public int hashCode() {
        int h = 0;
        // Summing entry hashes makes the result independent of order, so maps that are equal under
        // equals also get the same hash.
        for (Entry<K, V> e : this) {
            h += e.hashCode();
        }
        return h;
    }


    @Override
    public Iterator<Entry<K, V>> iterator() {
        // The range is fixed to the current head and tail, so entries appended after this call are
        // not visited; registering it lets remove adjust its cursor and end.
        AscendingIterator<K, V> iterator = new AscendingIterator<K, V>(first, last);
        iterators.put(iterator, false);
        return iterator;
    }


    public ForwardIterator listIterator() {
        // Unlike iterator(), this reads first and the links on each step, so it also sees entries
        // appended later.
        ForwardIterator iterator = new ForwardIterator();
        iterators.put(iterator, false);
        return iterator;
    }


    public Iterator<Entry<K, V>> descendingIterator() {
        // Walks from tail to head with the same bounded logic, with prev and next swapped.
        DescendingIterator<K, V> iterator = new DescendingIterator<K, V>(last, first);
        iterators.put(iterator, false);
        return iterator;
    }


    public int size() {
        return count;
    }


    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("[");
        Iterator<Entry<K, V>> iter = iterator();
        // Produces e.g. [a=1, b=2]; a separator is added only when another entry follows, so an
        // empty map gives [].
        while(iter.hasNext()) {
            buf.append(iter.next().toString());
            if (iter.hasNext()) {
                buf.append(", ");
            }
        }
        buf.append("]");
        return buf.toString();
    }


    /**
     * Serves both as a list link and as the entry handed to callers; key and value are final and
     * setValue throws, so an entry's contents never change once created.
     */
    static class Node<K, V> implements Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> prev;
        Node<K, V> next;


        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }


        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node<?,?>)) {
                return false;
            }
            Node<?, ?> n = (Node<?, ?>) o;
            // Equality is by key and value only and ignores position and links.
            if (!this.key.equals(n.key) || !this.value.equals(n.value)) {
                return false;
            }
            return true;
        }


        public K getKey() {
            return key;
        }


        public V getValue() {
            return value;
        }


        public int hashCode() {
            // Consistent with equals: the same key and value always give the same hash.
            return this.key.hashCode() ^ this.value.hashCode();
        }


        @Override
        public V setValue(V object) {
            // STUB: not support modifications
            throw new UnsupportedOperationException("An entry modification is not supported");
        }


        public String toString() {
            return key + "=" + value;
        }
    }


    static class AscendingIterator<K, V> extends BaseIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }


        @Override
        Node<K, V> successor(Node<K, V> v) {
            return v.next;
        }


        @Override
        Node<K, V> predecessor(Node<K, V> v) {
            return v.prev;
        }
    }


    private static class DescendingIterator<K, V> extends BaseIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }


        @Override
        Node<K, V> successor(Node<K, V> v) {
            return v.prev;
        }


        @Override
        Node<K, V> predecessor(Node<K, V> v) {
            return v.next;
        }
    }


    /**
     * Bounded walk from a start node to a fixed end node; subclasses supply the direction through
     * successor and predecessor.
     */
    private abstract static class BaseIterator<K, V> implements Iterator<Entry<K, V>>, Listener<K, V> {
        Node<K, V> end;
        Node<K, V> cursor;

        BaseIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;

            // Initialize start cursor
            this.cursor = start;
        }


        // Next node in iteration order.
        abstract Node<K, V> successor(Node<K, V> v);


        // Previous node in iteration order.
        abstract Node<K, V> predecessor(Node<K, V> v);


        private Node<K, V> advance() {
            // Stops once the end node has been returned, or at once when the range is empty or
            // cleared, so nodes past the end captured at creation are never reached.
            if (cursor == end || end == null) {
                return null;
            }
            return successor(cursor);
        }


        @Override
        public Entry<K, V> next() {
            // Returns the cursor node and moves on; when exhausted it returns null instead of
            // throwing.
            Node<K, V> current = cursor;
            cursor = advance();
            return current;
        }


        @Override
        public boolean hasNext() {
            return cursor != null;
        }


        @Override
        public void onRemoved(Node<K, V> node) {
            // The removed node is both cursor and end, so it was the last node left to visit and
            // the iteration simply ends.
            if (end == node) {
                if (node == cursor) {
                    cursor = end = null;
                }
            }
            // If only the end node is removed, the end steps back one node: iterating a, b, c with
            // c removed ends after b.
            if (end == node) {
                end = predecessor(end);
            }
            // A removed cursor moves forward while its links are intact; end was already adjusted
            // above, so advance checks against the updated end.
            if (cursor == node) {
                cursor = advance();
            }
        }


    }


    /**
     * An inner class, so it reads the map's current head; current is the entry last returned, and
     * atStart means none has been returned yet.
     */
    private class ForwardIterator implements Iterator<Entry<K, V>>, Listener<K, V> {
        private Node<K, V> current;
        private boolean atStart;

        ForwardIterator() {
            atStart = true;
        }


        @Override
        public Entry<K, V> next() {
            if (atStart) {
                current = first;
                atStart = false;
            } else {
                // After the last entry, current becomes null and later calls keep returning null.
                current = (current != null ? current.next : null);
            }
            return current;
        }


        @Override
        public boolean hasNext() {
            if (atStart) {
                return first != null;
            }
            // Reads current.next live, so an entry appended after the last one returned will still
            // be produced.
            return (current != null) && (current.next != null);
        }


        @Override
        public void onRemoved(Node<K, V> node) {
            // Stepping current back to prev makes the next call return the removed node's
            // successor; if the head was removed, atStart resets so the next call reads the new
            // first.
            if (node == current) {
                current = node.prev;
                atStart = (current == null);
            }
        }
    }


    /**
     * Callback that remove invokes on each registered iterator before it unlinks a node.
     */
    interface Listener<K, V> {
        void onRemoved(Node<K, V> node);
    }
}
