import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class PingTest {

    @Test
    public void showsCanvas() {
        MIDlet m = start("Ping");
        PingCanvas c = waitForScreen(m, PingCanvas.class);
        assertNotNull(c);
        key(m, Canvas.FIRE, true);
        waitEnded(m);
    }
}
