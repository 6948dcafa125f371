/*
 * A Receiver that can also test whether a given value matches.
 */
package collection;

import base.Receiver;

public interface Matchable<T> extends Receiver<T> {
  boolean matches(T t);
}
