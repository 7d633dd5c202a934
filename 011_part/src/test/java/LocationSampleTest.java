/*
 * Writes a track of five fixes with a comment line and a blank line, names it through
 * location.track and starts LocationSample. The text of the form's items must show the version,
 * the first fix's coordinates, its method flags and its orientation. The last two items then
 * follow the track until the provider is out of service, and ENDE ends the MIDlet.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class LocationSampleTest {

    /**
     * Joins the text of every item, so every item must be a StringItem; NoApiTest reuses it.
     */
    static String text(Form f) {
        String s = "";
        for (int i = 0; i < f.size(); i++) {
            s += ((StringItem) f.get(i)).getText();
        }
        return s;
    }

    @Test
    public void reportsTrack() throws Exception {
        File t = File.createTempFile("track", ".txt");
        // The first fix has azimuth 90, pitch 2 and roll 3 and three method flags, which the form
        // shows as "assistedCellIDNetworkBased".
        Files.write(t.toPath(), ("# fixes\n48.5 11.25 500 90 2 3 MTA_ASSISTED MTE_CELLID MTY_NETWORKBASED\n"
                + "48.625 11.375 501 0 0 0\n\n48.75 11.5 502 0 0 0\n48.875 11.625 503 0 0 0\n49 12 504 0 0 0").getBytes());
        System.setProperty("microedition.location.version", "1.0");
        System.setProperty("location.track", t.getPath());
        MIDlet m = start("LocationSample");
        Form f = waitForScreen(m, Form.class);
        String s = text(f);
        for (String x : new String[] { "Version:1.0", "Altitude  500.0", "Latitude  48.5", "Longitude 11.25",
                "assistedCellIDNetworkBased", "Azimuth:90.0", "Roll:3.0", "Pitch:2.0" }) {
            assertTrue(x + " in " + s, s.contains(x));
        }

        // the live items follow the track, then the provider is out of service
        StringItem pos = (StringItem) f.get(f.size() - 2), state = (StringItem) f.get(f.size() - 1);
        // The position item shows longitude first, so "11.375 48.625" is the second fix.
        waitUntil(() -> "AVAILABLE".equals(state.getText()));
        waitUntil(() -> "11.375 48.625".equals(pos.getText()));
        waitUntil(() -> "OUT_OF_SERVICE".equals(state.getText()));
        // After the last fix the position stays at that fix, 49 12 shown as "12.0 49.0".
        assertEquals("12.0 49.0", pos.getText());

        choose(m, "ENDE");
        waitEnded(m);
    }
}
