package app.base;

/**
 * A callback for a result of type R; ResultCallback is the only user and calls no member of it.
 */
public interface Callback<R> {
}
