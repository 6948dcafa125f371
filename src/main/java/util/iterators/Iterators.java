package util.iterators;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import base.Checks;
import base.Helpers;
import base.Predicate;

/**
 * Static utility methods that operate on or return {@link Iterator} objects.
 */
public final class Iterators {
  /**
   * Both iterators are advanced in step. On a mismatch they are left just past the differing pair.
   * Example: [1,2] against [1,2] is true, and [1,2] against [1,2,3] is false.
   */
  public static boolean elementsEqual(
          Iterator<?> iterator1, Iterator<?> iterator2) {
    while (iterator1.hasNext()) {
      if (!iterator2.hasNext()) {
        return false;
      }
      Object o1 = iterator1.next();
      Object o2 = iterator2.next();
      // Helpers.equal decides equality here, not o1.equals directly.
      if (!Helpers.equal(o1, o2)) {
        return false;
      }
    }
    // The first iterator has run out, so the sequences match only if the second has run out too.
    return !iterator2.hasNext();
  }

  @CanIgnoreReturnValue
  public static <T> boolean addAll(
          Collection<T> addTo, Iterator<? extends T> iterator) {
    Checks.notNull(addTo);
    Checks.notNull(iterator);
    boolean result = false;
    while (iterator.hasNext()) {
      // The |= does not short-circuit, so every element is added. The result is true if any single
      // add changed the collection; for a set that already holds them all it is false.
      result |= addTo.add(iterator.next());
    }
    return result;
  }

  /**
   * Checks whether an iterator contains an element matching the {@link
   * Predicate}.
   * <p/>
   * <p>If an element in the iterator matches the predicate, iteration stops and
   * {@code true} is returned. Otherwise, iteration ends with {@code false}.
   * When this method returns, the iterator has been advanced past the matching
   * element, or exhausted.</p>
   */
  public static <T> boolean any(
          Iterator<T> iterator, Predicate<? super T> predicate) {
    // This relies on indexOf returning -1 only when no element matched.
    return indexOf(iterator, predicate) != -1;
  }

  /**
   * Traverses an iterator and removes every element.
   */
  static void clear(Iterator<?> iterator) {
    Checks.notNull(iterator);
    // The iterator must support remove, and each remove must follow its own next().
    while (iterator.hasNext()) {
      iterator.next();
      iterator.remove();
    }
  }

  public static boolean contains(
          Iterator<?> iterator, @NullableDecl Object element) {
    // A null target is matched by identity because null.equals cannot be called. Otherwise
    // element.equals decides, so the target's equals is the one used.
    if (element == null) {
      while (iterator.hasNext()) {
        if (iterator.next() == null) {
          return true;
        }
      }
    } else {
      while (iterator.hasNext()) {
        if (element.equals(iterator.next())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns an empty, unmodifiable iterator.
   */
  static <T> UnmodifiableIterator<T> emptyUnmodifiableIterator() {
    // The shared empty list iterator serves here as well. No element is ever returned, so the
    // unchecked cast never yields a wrong-typed value.
    return emptyListIterator();
  }

  static <T> UnmodifiableListIterator<T> emptyListIterator() {
    // This is one shared instance for every T. The cast is unchecked and holds only because EMPTY
    // has length 0.
    return (UnmodifiableListIterator<T>) ArrayIterator.EMPTY;
  }

  static <T> Iterator<T> emptyIterator() {
    return (Iterator<T>) EmptyIterator.INSTANCE;
  }

  /**
   * Returns an iterator that only returns elements of this iterator that
   * satisfy the predicate.
   *
   * @param iterator  the unfiltered iterator
   * @param predicate predicate to use for filtering
   * @return unmodifiable iterator containing elements of iterator that
   * satisfy the predicate
   */
  public static <T> UnmodifiableIterator<T> filter(
          final Iterator<T> iterator,
          final Predicate<? super T> predicate) {
    Checks.notNull(iterator);
    Checks.notNull(predicate);
    // Each computeNext call skips rejected elements and returns the next accepted one. It returns
    // endOfData() once the source is exhausted.
    return new AbstractIterator<T>() {
      @Override protected T computeNext() {
        while (iterator.hasNext()) {
          T element = iterator.next();
          if (predicate.apply(element)) {
            return element;
          }
        }
        return endOfData();
      }
    };
  }

  /**
   * Finding no match throws NoSuchElementException rather than returning null. A null result
   * therefore means a matching null element was found.
   */
  public static <T> T find(Iterator<T> iterator, Predicate<? super T> predicate) {
    Checks.notNull(iterator);
    Checks.notNull(predicate);

    while (iterator.hasNext()) {
      T t = iterator.next();
      if (predicate.apply(t)) {
        return t;
      }
    }

    throw new NoSuchElementException();
  }

  /**
   * Returns the last element of the iterator, advancing it to the end.
   *
   * @param iterator the iterator to read the last element from
   * @return the last element
   * @throws NoSuchElementException if the iterator is empty
   */
  public static <T> T getLast(Iterator<T> iterator) {
    // An empty iterator fails on the first next(), which gives the documented
    // NoSuchElementException.
    while (true) {
      T current = iterator.next();
      if (!iterator.hasNext()) {
        return current;
      }
    }
  }

  /**
   * Returns the last element of the iterator
   *
   * @return the last element or {@code defaultValue} if the iterator is empty
   */
  @NullableDecl
  public static <T> T getLastOrDefault(Iterator<? extends T> iterator,
                                       @NullableDecl T defaultValue) {
    // The hasNext guard means getLast is never reached with an empty iterator.
    return iterator.hasNext() ? getLast(iterator) : defaultValue;
  }

  /**
   * Returns the next element of the iterator, advancing it.
   *
   * @return next element or {@code defaultValue} if no more elements
   */
  @NullableDecl
  public static <T> T getNextOrDefault(Iterator<? extends T> iterator,
                                       @NullableDecl T defaultValue) {
    return iterator.hasNext() ? iterator.next() : defaultValue;
  }

  /**
   * Returns the index in {@code iterator} of the first element that satisfies
   * the provided {@code predicate}, or {@code -1} if the Iterator has no such
   * elements. <p> If -1 is returned, the iterator will be exhausted; otherwise
   * it is left just after the first element which satisfies the
   * {@code predicate}.
   *
   * @param iterator  the iterator to search
   * @param predicate the predicate that the element should satisfy
   * @return the index of the first element in the specified iterator that
   * satisfies the given predicate, or -1 if no such element is found
   */
  public static <T> int indexOf(
          Iterator<T> iterator, Predicate<? super T> predicate) {
    Checks.notNull(predicate, "predicate");
    // i counts elements consumed from zero, so a match on the third element returns 2.
    for (int i = 0; iterator.hasNext(); i++) {
      T current = iterator.next();
      if (predicate.apply(current)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * A null return is ambiguous when the iterator can hold nulls. The iterator must support remove.
   */
  @NullableDecl
  static <T> T pollNext(Iterator<T> iterator) {
    if (iterator.hasNext()) {
      T result = iterator.next();
      iterator.remove();
      return result;
    } else {
      return null;
    }
  }

  /**
   * The enum gives a single stateless instance, which emptyIterator casts to any element type.
   */
  private enum EmptyIterator implements Iterator<Object> {
    INSTANCE;

    @Override
    public boolean hasNext() {
      return false;
    }

    @Override
    public Object next() {
      throw new NoSuchElementException();
    }

    /**
     * next never hands out an element, so no call to remove can be valid.
     */
    @Override
    public void remove() {
      // there is never an element to remove
      CollectionChecks.checkState(false);
    }
  }

  /**
   * Removes every element that belongs to the provided collection from the
   * iterator.
   *
   * @param removeFrom the iterator to (potentially) remove elements from
   * @param elementsToRemove the elements to remove
   * @return {@code true} if any element was removed from {@code iterator}
   */
  @CanIgnoreReturnValue
  public static boolean removeAll(
          Iterator<?> removeFrom, Collection<?> elementsToRemove) {
    Checks.notNull(elementsToRemove);
    boolean modified = false;
    while (removeFrom.hasNext()) {
      // remove comes straight after the next() it tested, as Iterator requires.
      // elementsToRemove.contains decides membership.
      if (elementsToRemove.contains(removeFrom.next())) {
        removeFrom.remove();
        modified = true;
      }
    }
    return modified;
  }

  /**
   * Removes every element that satisfies the provided predicate from the
   * iterator.
   *
   * @param removeFrom the iterator to (potentially) remove elements from
   * @param predicate  a predicate that determines whether an element should be
   *                   removed
   * @return {@code true} if any elements were removed from {@code iterator}
   */
  @CanIgnoreReturnValue
  public static <T> boolean removeIf(
          Iterator<T> removeFrom, Predicate<? super T> predicate) {
    Checks.notNull(predicate);
    boolean modified = false;
    while (removeFrom.hasNext()) {
      // Every element is tested, and the removal immediately follows the next() that produced it.
      if (predicate.apply(removeFrom.next())) {
        removeFrom.remove();
        modified = true;
      }
    }
    return modified;
  }

  /**
   * The value may be null. It is returned exactly once; after that next throws
   * NoSuchElementException.
   */
  public static <T> UnmodifiableIterator<T> singletonIterator(
          @NullableDecl final T value) {
    return new UnmodifiableIterator<T>() {
      boolean done;

      @Override
      public boolean hasNext() {
        return !done;
      }

      @Override
      public T next() {
        if (done) {
          throw new NoSuchElementException();
        }
        done = true;
        return value;
      }
    };
  }

  /**
   * This is a view over a slice of an array, starting at offset.
   */
  private static final class ArrayIterator<T>
          extends AbstractIndexedIterator<T> {
    /**
     * With length 0 nothing is ever read, so the empty backing array is never indexed.
     */
    static final UnmodifiableListIterator<Object> EMPTY =
            new ArrayIterator<Object>(new Object[0], 0, 0, 0);

    private final T[] array;
    private final int offset;

    ArrayIterator(T[] array, int offset, int length, int index) {
      super(length, index);
      this.array = array;
      this.offset = offset;
    }

    @Override
    protected T get(int index) {
      // Index is relative to the slice. Example: offset 2 and index 1 read array[3].
      return array[offset + index];
    }
  }
}
