package base;

/**
 * Receives values of type T; Matchable is the only user and calls no member of it.
 */
public interface Receiver<T> {
}
