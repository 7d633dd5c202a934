/*
 * Sets the location version but names no track, so no fix arrives. Once the sample's dialog field
 * is set, an Alert is still current half a second later.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class NoFixTest {

    @Test
    public void alertAfterTimeoutStays() {
        // no track: no fix, and getLocation fails after its 10 s
        System.setProperty("microedition.location.version", "1.0");
        MIDlet m = start("LocationSample");
        waitUntil(() -> get(m, "dialog") != null);
        sleep(500);
        assertTrue(current(m) instanceof Alert);
    }
}
