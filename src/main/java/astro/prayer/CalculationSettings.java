package astro.prayer;

/**
 * The calculation methods a user can pick (stored by name under "SelectedPrayTimeMethod"): the sun
 * depression angles for fajr and isha, maghrib as an angle or as minutes after sunset, and the
 * school that decides how midnight is counted.
 */
public enum CalculationSettings {
    MWL(AstroMath.angleOfDegrees(18), AstroMath.angleOfDegrees(17), AstroMath.minutesOfInt(0), Madhhab.Sunni),
    ISNA(AstroMath.angleOfDegrees(15), AstroMath.angleOfDegrees(15), AstroMath.minutesOfInt(0), Madhhab.Sunni),
    Egypt(AstroMath.angleOfDegrees(19.5), AstroMath.angleOfDegrees(17.5), AstroMath.minutesOfInt(0), Madhhab.Sunni),
    Makkah(AstroMath.angleOfDegrees(18.5), AstroMath.minutesOfInt(90), AstroMath.minutesOfInt(0), Madhhab.Sunni),
    Karachi(AstroMath.angleOfDegrees(18), AstroMath.angleOfDegrees(18), AstroMath.minutesOfInt(0), Madhhab.Sunni),
    Jafari(AstroMath.angleOfDegrees(16), AstroMath.angleOfDegrees(14), AstroMath.angleOfDegrees(4), Madhhab.Jafari),
    Tehran(AstroMath.angleOfDegrees(17.7), AstroMath.angleOfDegrees(14), AstroMath.angleOfDegrees(4.5), Madhhab.Jafari);

    public enum AsrMethod { Standard, Hanafi }

    public enum HighLatitudeRule { None, NightMiddle, AngleBased, OneSeventh }

    public enum Madhhab { Sunni, Jafari }

    private final Offset fajrAngle;
    private final Offset ishaAngle;
    private final Offset maghribAngle;
    private final Madhhab madhhab;

    CalculationSettings(Offset fajrAngle, Offset ishaAngle, Offset maghribAngle, Madhhab madhhab) {
        this.fajrAngle = fajrAngle;
        this.ishaAngle = ishaAngle;
        this.maghribAngle = maghribAngle;
        this.madhhab = madhhab;
    }

    public Offset getFajrAngle() {
        return fajrAngle;
    }

    public Offset getIshaAngle() {
        return ishaAngle;
    }

    public Offset getMaghribAngle() {
        return maghribAngle;
    }

    public Madhhab getMadhhab() {
        return madhhab;
    }
}
