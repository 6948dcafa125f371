package app.base;

/**
 * Adds no members and only fixes Callback to the result type R.
 */
public interface ResultCallback<R> extends Callback<R> {
}
