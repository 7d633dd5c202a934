/* Stands in for JSR-179 (Location API) LocationException: no fix in time, or no provider. */
package javax.microedition.location;

public class LocationException extends Exception {

    public LocationException(String message) {
        super(message);
    }
}
