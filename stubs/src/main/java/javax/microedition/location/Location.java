/* Stands in for JSR-179 (Location API) Location: one fix of the GPS stand-in, read from a line of its
   track file, with the flags of the method that found it (a bit mask of the constants below). */
package javax.microedition.location;

public class Location {

    public static final int MTE_SATELLITE = 1;
    public static final int MTE_TIMEDIFFERENCE = 2;
    public static final int MTE_TIMEOFARRIVAL = 4;
    public static final int MTE_CELLID = 8;
    public static final int MTE_SHORTRANGE = 16;
    public static final int MTE_ANGLEOFARRIVAL = 32;
    public static final int MTY_NETWORKBASED = 64;
    public static final int MTA_ASSISTED = 128;

    /** The names a track line uses for the flags, in the order of their bits. */
    static final String[] METHODS = { "MTE_SATELLITE", "MTE_TIMEDIFFERENCE", "MTE_TIMEOFARRIVAL",
            "MTE_CELLID", "MTE_SHORTRANGE", "MTE_ANGLEOFARRIVAL", "MTY_NETWORKBASED", "MTA_ASSISTED" };

    private final QualifiedCoordinates coordinates;
    private final int method;
    final Orientation orientation;

    Location(QualifiedCoordinates coordinates, int method, Orientation orientation) {
        this.coordinates = coordinates;
        this.method = method;
        this.orientation = orientation;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    public int getLocationMethod() {
        return method;
    }
}
