import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class PingTest {

    @Test
    public void playsFromARandomAngleAndQuitsOnFire() {
        MIDlet m = start("Ping");
        PingCanvas c = waitForScreen(m, PingCanvas.class);
        int speedY = get(c, "ballSpeedY");
        int speedX = get(c, "ballSpeedX");
        // 45..134 degrees: always down, x from -3 to 2
        assertTrue(speedY >= 2 && speedY <= 4 && speedX >= -3 && speedX <= 2);
        waitUntil(() -> (Integer) get(c, "points") > 0);
        key(m, Canvas.FIRE, true);
        waitEnded(m);
    }
}
