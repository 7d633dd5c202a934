/* Stands in for JSR-179 (Location API) Criteria: what a caller asks of a location provider. The GPS
   stand-in's one provider meets every request, so the criteria are only kept. */
package javax.microedition.location;

public class Criteria {

    private boolean costAllowed = true;

    public void setCostAllowed(boolean costAllowed) {
        this.costAllowed = costAllowed;
    }
}
