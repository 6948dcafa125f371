package util.iterators;

import java.util.ListIterator;

/**
 * A list iterator whose add, set and remove always throw UnsupportedOperationException.
 */
public abstract class UnmodifiableListIterator<T> extends UnmodifiableIterator<T>
    implements ListIterator<T> {
  protected UnmodifiableListIterator() {
  }

  @Override
  public final void add(T t) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(T t) {
    throw new UnsupportedOperationException();
  }
}
