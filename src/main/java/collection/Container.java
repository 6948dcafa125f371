package collection;

/**
 * The minimal contract: an emptiness check, membership, single-value get and clearing.
 */
public interface Container<T> {
  /**
   * Returns whether the container is empty.
   */
  boolean isEmpty();

  boolean contains(T t);

  T get();

  void clear();
}
