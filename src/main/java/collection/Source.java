/*
 * A Container that re-declares get() with the same signature.
 */
package collection;

public interface Source<T> extends Container<T> {
  @Override
  T get();
}
