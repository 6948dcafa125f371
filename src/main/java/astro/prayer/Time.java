/*
 * Clock time of day stored as whole hours and minutes, and built from decimal hours.
 */
package astro.prayer;

public class Time {
    private final int hours;
    private final int minutes;

    public Time(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    static Time fromDecimal(double decimalHours) {
        // Half a minute is added so that truncation rounds to the nearest minute
        double adjustedTime = AstroMath.normalizeHours(decimalHours + 0.008333333333333333);
        // Example: 13.9999 becomes 14.0082, giving 14:00; 23.995 wraps to 0.0033, giving 00:00. A
        // NaN input gives 0:00, because Java casts NaN to 0.
        int wholeHours = (int)adjustedTime;
        int remainingMinutes = (int)((adjustedTime - (double)wholeHours) * 60.0);
        return new Time(wholeHours, remainingMinutes);
    }

    public int getHours() {
        return this.hours;
    }

    public int getHhmm() {
        // Packs the time as one number, so 5:07 gives 507.
        return this.hours * 100 + this.minutes;
    }

    public int getMinutes() {
        return this.minutes;
    }

}
