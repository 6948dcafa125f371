package base;

public final class Helpers {
  private Helpers() {
  }

  /**
   * Null-safe equality: two nulls are equal, otherwise a.equals(b) decides.
   */
  public static boolean equal(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
