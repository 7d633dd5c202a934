/* Stands in for JSR-179 (Location API) Orientation: the device's compass reading, in degrees. The
   GPS stand-in reads it from the track, one per fix; the reading is that of the current fix. */
package javax.microedition.location;

public class Orientation {

    private final float azimuth;
    private final float pitch;
    private final float roll;

    Orientation(float azimuth, float pitch, float roll) {
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.roll = roll;
    }

    /** The compass reading at the GPS's current fix. */
    public static Orientation getOrientation() throws LocationException {
        Location fix = LocationProvider.currentFix();
        if (fix == null) {
            throw new LocationException("no orientation: no fix");
        }
        return fix.orientation;
    }

    public float getCompassAzimuth() {
        return azimuth;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }
}
