/* Stands in for JSR-179 (Location API) QualifiedCoordinates: the coordinates of a fix. The track
   file gives no accuracies, so these are plain coordinates. */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {

    QualifiedCoordinates(double latitude, double longitude, float altitude) {
        super(latitude, longitude, altitude);
    }
}
