/*
 * An indexed collection that can also be used as a control Handle.
 */
package collection;

import control.Handle;

public interface IndexedList<T> extends IndexedCollection<T>, Handle {
}
