/*
 * A Container whose elements can also be reached through indexAt positions.
 */
package collection;

public interface IndexedCollection<T> extends Container<T> {
  int indexAt(int position);
}
