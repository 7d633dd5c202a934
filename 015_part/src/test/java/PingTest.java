/*
 * The first test checks the ball's starting speeds, waits for a score and quits with FIRE. The
 * second stops the game loop and moves the ball itself through the private move method. A ball
 * falling 2 a frame from h - 4 must bounce off the paddle it meets at h - 2 and rise.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    /**
     * Writes a private PingCanvas field by reflection.
     */
    static void set(PingCanvas c, String name, Object value) throws Exception {
        Field f = PingCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(c, value);
    }

    @Test
    public void slowBallCaughtLowLeavesThePaddle() throws Exception {
        MIDlet m = start("Ping");
        PingCanvas c = waitForScreen(m, PingCanvas.class);
        // Waits until the loop thread exists, so there is one to stop.
        waitUntil(() -> get(c, "gameLoop") != null);
        Thread loop = get(c, "gameLoop");
        set(c, "gameLoop", null); // the test moves the ball itself
        // Waits until the old loop has ended, so only the test's calls move the ball.
        loop.join();
        int h = c.getHeight();
        set(c, "paddleX", 50);
        set(c, "ballX", 50);
        set(c, "ballSpeedX", 0);
        set(c, "ballY", h - 4); // the paddle gets under it a frame late, at h - 2
        set(c, "ballSpeedY", 2);
        // move is private and takes an int; each call below passes 0.
        Method move = PingCanvas.class.getDeclaredMethod("move", int.class);
        move.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            move.invoke(c, 0);
        }
        // Traced: h - 4 to h - 2, then h - 4 and h - 6, so after reaching the paddle the ball went
        // up by 2 twice.
        assertEquals(h - 6, (int) get(c, "ballY"));
        ((Ping) m).quit();
        waitEnded(m);
    }
}
