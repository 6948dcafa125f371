package base;

/**
 * Decides whether a value is accepted.
 */
public interface Predicate<T> {
  boolean apply(T input);
}
