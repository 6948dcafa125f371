package util.iterators;

import java.util.NoSuchElementException;

/**
 * An unmodifiable iterator whose subclass only supplies computeNext: it returns the next element,
 * or endOfData() when there is none. Each element is computed once, on the first hasNext or next
 * that needs it.
 */
public abstract class AbstractIterator<T> extends UnmodifiableIterator<T> {
  private enum State { READY, NOT_READY, DONE }

  private State state = State.NOT_READY;
  private T next;

  protected AbstractIterator() {
  }

  protected abstract T computeNext();

  /**
   * Marks the end of the sequence; computeNext returns what this returns.
   */
  protected final T endOfData() {
    state = State.DONE;
    return null;
  }

  @Override
  public final boolean hasNext() {
    if (state == State.NOT_READY) {
      next = computeNext();
      if (state != State.DONE) {
        state = State.READY;
      }
    }
    return state == State.READY;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    state = State.NOT_READY;
    T result = next;
    next = null;
    return result;
  }
}
