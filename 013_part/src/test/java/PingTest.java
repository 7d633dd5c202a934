/*
 * Paints the canvas into an offscreen image until the pixel at the ball's position is blue. It
 * then checks that the paddle's pixel is blue and that the score is still 0.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class PingTest {

    private static int pixel(Image img, Object c, String x, String y) {
        int[] px = new int[1];
        img.getRGB(px, 0, 1, (Integer) get(c, x), (Integer) get(c, y), 1, 1);
        // The mask drops the alpha byte, so an opaque blue 0xff0000ff compares as 0x0000ff.
        return px[0] & 0xffffff;
    }

    @Test
    public void showsBallPaddleAndScore() {
        MIDlet m = start("Ping");
        PingCanvas c = waitForScreen(m, PingCanvas.class);
        Image shot = Image.createImage(c.getWidth(), c.getHeight());
        waitUntil(() -> {
            // Paints again on every poll, since the ball moves between polls.
            c.paint(shot.getGraphics());
            return pixel(shot, c, "ballX", "ballY") == 0x0000ff;
        });
        assertEquals(0x0000ff, pixel(shot, c, "paddleX", "paddleY"));
        assertEquals(0, (int) (Integer) get(c, "points"));
    }
}
