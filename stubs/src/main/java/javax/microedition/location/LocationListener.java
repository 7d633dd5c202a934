/* Stands in for JSR-179 (Location API) LocationListener: gets a provider's fixes and state changes. */
package javax.microedition.location;

public interface LocationListener {

    void locationUpdated(LocationProvider provider, Location location);

    void providerStateChanged(LocationProvider provider, int newState);
}
