/*
 * Keys for the times the calculator returns, from imsak through midnight.
 */
package astro.prayer;

public enum PrayerTime {
    IMSAK,
    FAJR,
    SUNRISE,
    DHUHR,
    ASR,
    SUNSET,
    MAGHRIB,
    ISHA,
    MIDNIGHT
}
