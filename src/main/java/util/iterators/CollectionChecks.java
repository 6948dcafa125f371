package util.iterators;

final class CollectionChecks {
  private CollectionChecks() {
  }

  /**
   * Throws IllegalStateException when expression is false, e.g. for remove() without an element.
   */
  static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }
}
