/*
 * Small static helpers for the prayer-time math: degree and radian conversion, wrapping hours into
 * the range 0 up to 24, and factories that tag an Offset as degrees or minutes.
 */
package astro.prayer;

class AstroMath {
    public static Offset angleOfDegrees(double degrees) {
        return new Offset(degrees, false);
    }

    public static Offset angleOfWholeDegrees(int degrees) {
        return angleOfDegrees(degrees);
    }

    public static double toRadians(double degrees) {
        return degrees * 3.141592653589793 / 180.0;
    }

    private static double mod(double a, double b) {
        double result = a % b;
        // Java's % keeps the sign of a, so a negative remainder is shifted up. For example, -1.5
        // mod 24 gives 22.5.
        return result < 0.0 ? result + b : result;
    }

    public static double normalizeHours(double time) {
        return mod(time, 24.0);
    }

    private static Offset minutesOf(double minutes) {
        return new Offset(minutes, true);
    }

    public static Offset minutesOfInt(int minutes) {
        return minutesOf(minutes);
    }

    public static double toDegrees(double radians) {
        return radians * 180.0 / 3.141592653589793;
    }

}
