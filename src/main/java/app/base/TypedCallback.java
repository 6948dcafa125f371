package app.base;

/**
 * T is not used here; only R is passed on to ResultCallback.
 */
public interface TypedCallback<T,R> extends ResultCallback<R> {
}
