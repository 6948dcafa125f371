package base;

public final class Checks {
  private Checks() {
  }

  /**
   * Throws NullPointerException when reference is null.
   */
  public static void notNull(Object reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
  }

  /**
   * Same as notNull(reference), with message as the exception's message.
   */
  public static void notNull(Object reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
  }
}
