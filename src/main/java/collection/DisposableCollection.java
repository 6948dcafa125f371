/*
 * Combines indexed collection access and disposal into one interface.
 */
package collection;

import disposable.Disposable;

public interface DisposableCollection<T> extends IndexedCollection<T>, Disposable {
}
