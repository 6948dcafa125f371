/*
 * Computes a day's prayer and sun event times for a date and location as hour-and-minute Time
 * values. computePrayerTimes stores the coordinates, the time zone offset and a longitude-shifted
 * Julian day in fields that every helper reads, so they must be set before any helper runs. Each
 * event is first found in decimal hours from the sun's position: solar noon from the equation of
 * time, and the other events from an hour angle on either side of it. The times are then shifted
 * to clock time, night events are bounded by the high-latitude rule, and minute-based offsets are
 * applied. Finally midnight is added and each value is rounded to a Time.
 */
package astro.prayer;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PrayerTimesCalculator {
    private final CalculationSettings settings;
    /**
     * Hours east of UTC used for the current call.
     */
    private double timeZoneOffset;
    private Coordinates coordinates;
    /**
     * Julian day of the date minus longitude/360; time fractions are added to it to sample the sun
     * at a given part of the day.
     */
    private double dayNumber;

    /**
     * Fraction of the day at which each event's sun position is sampled, for example 0.25 for
     * 06:00. Midnight has no entry because it is derived afterwards.
     */
    private static Map<PrayerTime, Double> timeFractions;

    /**
     * Marked as minutes, so applyTimeAdjustments sets imsak to fajr minus 10 minutes. The earlier
     * value that treats 10 as an angle is only an intermediate result.
     */
    private final Offset imsakOffset = AstroMath.minutesOfInt(10);
    private final CalculationSettings.AsrMethod asrMethod = CalculationSettings.AsrMethod.Standard;
    private final Offset dhuhrOffset = AstroMath.minutesOfInt(0);
    /**
     * With NightMiddle, nightPortion uses half the night.
     */
    private final CalculationSettings.HighLatitudeRule highLatitudeRule = CalculationSettings.HighLatitudeRule.NightMiddle;

    /**
     * Backward variant: the time must fall within the allowed portion after the reference, as isha
     * and maghrib do after sunset.
     */
    private double adjustTime(double initialTime, double referenceTime, double angle, double nightLength) {
        return adjustTimeDirected(initialTime, referenceTime, angle, nightLength, false);
    }

    /**
     * Keeps initialTime unless it is NaN or lies further from the reference than the allowed night
     * portion; in that case it becomes reference minus the portion (forward) or plus it
     * (backward). Example with sunrise 5.0, a 10 h night and a 5 h portion: fajr 1.0 is 4 h before
     * sunrise and is kept, while fajr 23.0 is 6 h before and becomes 0.0.
     */
    private double adjustTimeDirected(
            double initialTime,
            double referenceTime,
            double angle,
            double nightLength,
            boolean directionForward) {
        double nightPortion = nightPortion(angle, nightLength);
        double timeDifference = directionForward
                ? timeDifference(initialTime, referenceTime)
                : timeDifference(referenceTime, initialTime);
        return !Double.isNaN(initialTime) && !(timeDifference > nightPortion)
                ? initialTime
                : referenceTime + (directionForward ? -nightPortion : nightPortion);
    }

    /**
     * The night runs from sunset to the next sunrise, wrapping past midnight, so sunset 19.0 and
     * sunrise 5.0 give 10 h. Imsak and fajr are bounded before sunrise, and isha and maghrib after
     * sunset. The given map is changed in place and returned.
     */
    private Map<PrayerTime, Double> applyHighLatitudeRule(Map<PrayerTime, Double> times) {

        double nightLength = timeDifference(times.get(PrayerTime.SUNSET), times.get(PrayerTime.SUNRISE));

        times.put(
                PrayerTime.IMSAK,
                adjustTimeDirected(
                        times.get(PrayerTime.IMSAK),
                        times.get(PrayerTime.SUNRISE),
                        imsakOffset.getAmount(),
                        nightLength,
                        true));
        times.put(
                PrayerTime.FAJR,
                adjustTimeDirected(
                        times.get(PrayerTime.FAJR),
                        times.get(PrayerTime.SUNRISE),
                        settings.getFajrAngle().getAmount(),
                        nightLength,
                        true));
        times.put(
                PrayerTime.ISHA,
                adjustTime(
                        times.get(PrayerTime.ISHA),
                        times.get(PrayerTime.SUNSET),
                        settings.getIshaAngle().getAmount(),
                        nightLength));
        times.put(
                PrayerTime.MAGHRIB,
                adjustTime(
                        times.get(PrayerTime.MAGHRIB),
                        times.get(PrayerTime.SUNSET),
                        settings.getMaghribAngle().getAmount(),
                        nightLength));
        return times;
    }

    private Map<PrayerTime, Double> applyTimeAdjustments(Map<PrayerTime, Double> times) {

        Map<PrayerTime, Double> adjustedTimes = new HashMap<>();
        for (Map.Entry<PrayerTime, Double> entry : times.entrySet()) {
            // Converts local solar hours to clock hours by adding the zone offset minus
            // longitude/15. For example, zone 3.5 at longitude 51 adds 3.5 - 3.4 = 0.1 h.
            adjustedTimes.put(entry.getKey(), entry.getValue() + timeZoneOffset - coordinates.getLongitude() / 15.0);
        }

        // highLatitudeRule is fixed to NightMiddle above, so this step always runs.
        if (highLatitudeRule != CalculationSettings.HighLatitudeRule.None) {
            adjustedTimes = applyHighLatitudeRule(adjustedTimes);
        }

        // Runs after the high-latitude step, so imsak follows the bounded fajr. For example, fajr
        // 4.5 gives imsak 4.5 - 10/60 ≈ 4.33.
        if (imsakOffset.isMinutes()) {
            adjustedTimes.put(
                PrayerTime.IMSAK, adjustedTimes.get(PrayerTime.FAJR) - this.imsakOffset.getAmount() / 60.0);
        }

        if (settings.getMaghribAngle().isMinutes()) {
            adjustedTimes.put(
                    PrayerTime.MAGHRIB,
                    adjustedTimes.get(PrayerTime.SUNSET) + settings.getMaghribAngle().getAmount() / 60.0);
        }
        // Isha minutes are counted from maghrib, so maghrib must already be final here.
        if (settings.getIshaAngle().isMinutes()) {
            adjustedTimes.put(
                    PrayerTime.ISHA,
                    adjustedTimes.get(PrayerTime.MAGHRIB) + settings.getIshaAngle().getAmount() / 60.0);
        }

        // The amount is in minutes; the zero offset leaves dhuhr unchanged.
        adjustedTimes.put(PrayerTime.DHUHR, adjustedTimes.get(PrayerTime.DHUHR) + dhuhrOffset.getAmount() / 60.0);
        return adjustedTimes;
    }

    static {
        // Values are hours over 24: 5/24, 6/24, 12/24, 13/24 and 18/24.
        timeFractions = new HashMap<>();
        timeFractions.put(PrayerTime.IMSAK, 0.20833333333333334);
        timeFractions.put(PrayerTime.FAJR, 0.20833333333333334);
        timeFractions.put(PrayerTime.SUNRISE, 0.25);
        timeFractions.put(PrayerTime.DHUHR, 0.5);
        timeFractions.put(PrayerTime.ASR, 0.5416666666666666);
        timeFractions.put(PrayerTime.SUNSET, 0.75);
        timeFractions.put(PrayerTime.MAGHRIB, 0.75);
        timeFractions.put(PrayerTime.ISHA, 0.75);
        timeFractions = Collections.unmodifiableMap(timeFractions);
    }

    public PrayerTimesCalculator(CalculationSettings settings) {
        this.settings = settings;
    }

    /**
     * Declination in radians and equation of time in hours, as computeSunPosition produces them.
     */
    private class SunPosition {
        private final double declination;
        private final double equationOfTime;

        public SunPosition(double declination, double equationOfTime) {
            this.declination = declination;
            this.equationOfTime = equationOfTime;
        }

        public double getDeclination() {
            return this.declination;
        }

        public double getEquationOfTime() {
            return this.equationOfTime;
        }
    }

    private double getAsrFactor() {
        // Shadow length factor for asr: 2 for Hanafi, otherwise 1.
        return asrMethod == CalculationSettings.AsrMethod.Hanafi ? 2.0 : 1.0;
    }

    private double computeAsrTime(double asrFactor, double timeFraction) {

        double sunDeclination =
                computeSunPosition(this.dayNumber + timeFraction).getDeclination();
        // The asr altitude comes from atan(1 / (factor + tan(|lat - decl|))): the noon shadow
        // grows with the sun's distance from the zenith on either side. It is negated because
        // computeAngleTime takes angles below the horizon.
        double angleFactor = -Math.atan(1.0 / (asrFactor + Math.tan(Math.abs(
                AstroMath.toRadians(coordinates.getLatitude()) - sunDeclination))));
        // computeTimeForAngle adds the hour angle, which places asr after noon.
        return computeTimeForAngle(AstroMath.angleOfDegrees(AstroMath.toDegrees(angleFactor)), timeFraction);
    }

    private double getTimeZoneOffset(Date date) {

        // Uses the device's default zone, so results follow the phone's setting.
        TimeZone timeZoneInfo = TimeZone.getDefault();
        // Offset in hours on that date, daylight saving included. For example, 12600000 ms gives
        // 3.5.
        return (double)timeZoneInfo.getOffset(date.getTime()) / 3600000.0;
    }

    /**
     * Julian day at 0h UT for a Gregorian date; January and February count as months 13 and 14 of
     * the previous year. Example: 2000-01-01 becomes year 1999, month 13, century 19, correction
     * -13, giving 2451544.5.
     */
    private double toJulianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        double century = Math.floor(year / 100.0);
        double gregorianCorrection = 2.0 - century + Math.floor(century / 4.0);
        return Math.floor(365.25 * (double)(year + 4716))
                + Math.floor(30.6001 * (double)(month + 1))
                + (double)day
                + gregorianCorrection
                - 1524.5;
    }

    /**
     * Solar noon in hours is 12 minus the equation of time, so an equation of time of 0.05 h gives
     * 11.95.
     */
    private double computeDhuhr(double timeFraction) {

        double equationOfTime =
                computeSunPosition(dayNumber + timeFraction).getEquationOfTime();

        return AstroMath.normalizeHours(12.0 - equationOfTime);
    }

    /**
     * Under the NightMiddle rule used here the factor is 0.5, so a 10 h night allows 5 h.
     * AngleBased would use angle/60 instead, so 18 degrees gives 0.3.
     */
    private double nightPortion(double angle, double nightLength) {

        double factor = highLatitudeRule == CalculationSettings.HighLatitudeRule.AngleBased
                ? angle * 0.016666666666666666
                : 0.5;

        if (highLatitudeRule == CalculationSettings.HighLatitudeRule.OneSeventh) {
            factor = 0.0;
        }
        return factor * nightLength;
    }

    /**
     * Depression of the sun at sunrise and sunset: 0.833 degrees plus an elevation term. For
     * example, elevation 100 gives 0.833 + 0.347 ≈ 1.18 degrees.
     */
    private Offset getRefractionAngle() {

        return AstroMath.angleOfDegrees(
                0.833 + 0.0347 * Math.sqrt(this.coordinates.getElevation()));
    }

    private double computeTimeForAngle(Offset angle, double timeFraction) {
        return computeAngleTime(angle, timeFraction, false);
    }

    /**
     * Finds the hour angle at which the sun is the given number of degrees below the horizon, from
     * cos H = (-sin a - sin d sin lat) / (cos d cos lat). It then adds that angle to solar noon,
     * or subtracts it when east is true. If the sun never reaches that depth, the acos argument
     * leaves [-1, 1] and the result is NaN, which adjustTimeDirected later replaces.
     */
    private double computeAngleTime(Offset angle, double timeFraction, boolean east) {

        double sunDeclination =
                computeSunPosition(dayNumber + timeFraction).getDeclination();

        // Noon hours go through toRadians only so that the sum below can come back through
        // toDegrees; acos radians divided by 15 become hours in that same step.
        double dhuhrTime = AstroMath.toRadians(computeDhuhr(timeFraction));

        double hourAngle = Math.acos(
                (-Math.sin(AstroMath.toRadians(angle.getAmount()))
                                - Math.sin(sunDeclination)
                                        * Math.sin(AstroMath.toRadians(coordinates.getLatitude())))
                        / (Math.cos(sunDeclination)
                                * Math.cos(AstroMath.toRadians(coordinates.getLatitude())))) / 15.0;

        return AstroMath.toDegrees(dhuhrTime + (east ? -hourAngle : hourAngle));
    }

    /**
     * Low-precision solar coordinates from days since JD 2451545. Mean anomaly and mean longitude
     * are in degrees, and the ecliptic longitude adds a two-term correction. Right ascension comes
     * from atan2 and declination from asin.
     */
    private SunPosition computeSunPosition(double julianDay) {
        double daysSinceJ2000 = julianDay - 2451545.0;
        double meanAnomaly = (357.529 + 0.98560028 * daysSinceJ2000) % 360.0;
        double meanLongitude = (280.459 + 0.98564736 * daysSinceJ2000) % 360.0;
        double eclipticLongitude = (meanLongitude
                        + 1.915 * Math.sin(AstroMath.toRadians(meanAnomaly))
                        + 0.02 * Math.sin(AstroMath.toRadians(2.0 * meanAnomaly)))
                % 360.0;
        double meanObliquity = 23.439 - 3.6E-7 * daysSinceJ2000;
        // Equation of time in hours: mean longitude/15 minus right ascension/15, with right
        // ascension wrapped into 0..24.
        double equationOfTime = meanLongitude / 15.0
                - AstroMath.normalizeHours(AstroMath.toDegrees(Math.atan2(
                        Math.cos(AstroMath.toRadians(meanObliquity))
                                * Math.sin(AstroMath.toRadians(eclipticLongitude)),
                        Math.cos(AstroMath.toRadians(eclipticLongitude)))) / 15.0);
        double declination = Math.asin(Math.sin(AstroMath.toRadians(meanObliquity))
                * Math.sin(AstroMath.toRadians(eclipticLongitude)));
        return new SunPosition(declination, equationOfTime);
    }

    /**
     * Forward distance from start to end on a 24 h clock, so 22.0 to 2.0 gives 4.0.
     */
    private double timeDifference(double startTime, double endTime) {
        return AstroMath.normalizeHours(endTime - startTime);
    }

    public Map<PrayerTime, Time> getPrayerTimes(Date date, Coordinates coordinates) {
        return this.getPrayerTimesWithOffset(date, coordinates, null);
    }

    /**
     * A null offset makes computePrayerTimes use the default zone's offset for the date.
     */
    Map<PrayerTime, Time> getPrayerTimesWithOffset(
            Date date, Coordinates coordinates, Double timeZoneOffset) {
        return computePrayerTimes(date, coordinates, timeZoneOffset, null);
    }

    Map<PrayerTime, Time> computePrayerTimes(
            Date date, Coordinates coordinates, Double timeZoneOffset, Boolean withoutTimeAdjustments) {
        this.coordinates = coordinates;
        // An explicit offset is used as given; null falls back to the default zone's offset on
        // that date, daylight saving included.
        this.timeZoneOffset = timeZoneOffset != null ? timeZoneOffset : getTimeZoneOffset(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, while toJulianDay expects 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Shifts the day by longitude/360, so 90 degrees east subtracts 0.25 day.
        double julianDay = toJulianDay(year, month, day) - coordinates.getLongitude() / 360.0;
        this.dayNumber = julianDay;

        Map<PrayerTime, Double> prayerTimes = new HashMap<>();
        // Imsak, fajr and sunrise pass east = true, which puts them before solar noon.
        prayerTimes.put(
                PrayerTime.IMSAK,
                computeAngleTime(imsakOffset, timeFractions.get(PrayerTime.IMSAK), true));
        prayerTimes.put(
                PrayerTime.FAJR,
                computeAngleTime(settings.getFajrAngle(), timeFractions.get(PrayerTime.FAJR), true));
        prayerTimes.put(
                PrayerTime.SUNRISE,
                computeAngleTime(getRefractionAngle(), timeFractions.get(PrayerTime.SUNRISE), true));
        prayerTimes.put(PrayerTime.DHUHR, computeDhuhr(timeFractions.get(PrayerTime.DHUHR)));
        prayerTimes.put(PrayerTime.ASR, computeAsrTime(getAsrFactor(), timeFractions.get(PrayerTime.ASR)));
        prayerTimes.put(PrayerTime.SUNSET, computeTimeForAngle(getRefractionAngle(), timeFractions.get(PrayerTime.SUNSET)));
        prayerTimes.put(
                PrayerTime.MAGHRIB,
                computeTimeForAngle(settings.getMaghribAngle(), timeFractions.get(PrayerTime.MAGHRIB)));
        prayerTimes.put(
                PrayerTime.ISHA, computeTimeForAngle(settings.getIshaAngle(), timeFractions.get(PrayerTime.ISHA)));

        // Converts to clock time and bounds the night events; midnight is derived afterwards from
        // these adjusted values.
        Map<PrayerTime, Double> times = applyTimeAdjustments(prayerTimes);
        // Jafari takes the midpoint from sunset to fajr, and every other madhhab the midpoint from
        // sunset to sunrise. For example, sunset 19.0 and sunrise 5.0 give 19.0 + 10/2 = 24.0,
        // which Time wraps to 00:00.
        times.put(
                PrayerTime.MIDNIGHT,
                (settings.getMadhhab() == CalculationSettings.Madhhab.Jafari
                                ? times.get(PrayerTime.SUNSET)
                                        + timeDifference(
                                                        times.get(PrayerTime.SUNSET),
                                                        times.get(PrayerTime.FAJR))
                                                / 2.0
                                : times.get(PrayerTime.SUNSET)
                                        + timeDifference(
                                                        times.get(PrayerTime.SUNSET),
                                                        times.get(PrayerTime.SUNRISE))
                                                / 2.0));
        Map<PrayerTime, Time> result = new HashMap<>();
        for (Map.Entry<PrayerTime, Double> entry : times.entrySet()) {
            // Each decimal value is rounded to the nearest minute and wrapped into one day.
            result.put(entry.getKey(), Time.fromDecimal(entry.getValue()));
        }
        return result;
    }
}
