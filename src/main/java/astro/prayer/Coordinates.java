package astro.prayer;

/**
 * A place on Earth: latitude and longitude in degrees (north and east positive) and elevation in
 * metres above sea level.
 */
public class Coordinates {
    private final double latitude;
    private final double longitude;
    private final double elevation;

    public Coordinates(double latitude, double longitude) {
        this(latitude, longitude, 0);
    }

    public Coordinates(double latitude, double longitude, double elevation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getElevation() {
        return elevation;
    }
}
