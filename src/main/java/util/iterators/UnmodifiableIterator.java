package util.iterators;

import java.util.Iterator;

/**
 * An iterator whose remove always throws UnsupportedOperationException.
 */
public abstract class UnmodifiableIterator<T> implements Iterator<T> {
  protected UnmodifiableIterator() {
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
