import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class PingTest {

    private static int points(PingCanvas c) {
        return get(c, "points");
    }

    @Test
    public void paddleScoreRestartAndQuit() {
        MIDlet m = start("Ping");
        PingCanvas c = waitForScreen(m, PingCanvas.class);

        // the paddle stops at the screen's edges
        key(m, Canvas.LEFT, true);
        waitUntil(() -> (Integer) get(c, "paddleX") == 10);
        key(m, Canvas.LEFT, false);
        key(m, Canvas.RIGHT, true);
        waitUntil(() -> (Integer) get(c, "paddleX") == c.getWidth() - 10);

        // the paddle on the right catches the ball, whose wall bounces then score
        waitUntil(() -> points(c) > 0);
        // with the paddle away the ball is missed and the round restarts
        key(m, Canvas.RIGHT, false);
        key(m, Canvas.LEFT, true);
        waitUntil(() -> points(c) == 0);
        key(m, Canvas.LEFT, false);

        key(m, Canvas.FIRE, true);
        waitEnded(m);
    }
}
