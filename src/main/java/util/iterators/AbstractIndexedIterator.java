package util.iterators;

import java.util.NoSuchElementException;

/**
 * An unmodifiable list iterator over positions 0..size-1, starting at position; the subclass reads
 * the element at an index with get.
 */
abstract class AbstractIndexedIterator<T> extends UnmodifiableListIterator<T> {
  private final int size;
  private int position;

  protected AbstractIndexedIterator(int size, int position) {
    this.size = size;
    this.position = position;
  }

  protected abstract T get(int index);

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return get(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final T previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return get(--position);
  }

  @Override
  public final int previousIndex() {
    return position - 1;
  }
}
