/*
 * With no location version set by this test, the form holds only the no-API line.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class NoApiTest {

    @Test
    public void saysNoLocationApi() {
        Form f = waitForScreen(start("LocationSample"), Form.class);
        assertEquals("Location API:  No Location API\n", LocationSampleTest.text(f));
    }
}
