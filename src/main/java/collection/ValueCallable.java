/*
 * A Callable whose call() is re-declared without the checked Exception clause.
 */
package collection;

import java.util.concurrent.Callable;

public interface ValueCallable<T> extends Callable<T> {
  @Override
  T call();
}
