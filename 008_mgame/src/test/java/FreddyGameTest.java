/*
 * Plays one whole session of FreddyTheFishGUI: it leaves the splash, moves the SVG menu's
 * highlight, starts a one-player game and steers the fish, then returns to the menu and comes
 * back. item reads the menu's private highlight index, and press sends a key's press and release.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import mgame.ui.NewGameDialog;
import mgame.ui.SVGMainMenuDialog;

import org.junit.Test;

/** Splash left by a key, the SVG menu's highlight, the fish game, back and Fortfahren, Beenden. */
public class FreddyGameTest {
    static int item(SVGMainMenuDialog menu) {
        return (Integer) get(menu, "currentItem");
    }

    static void press(MIDlet m, int action) {
        key(m, action, true);
        key(m, action, false);
    }

    @Test
    public void splashKeyMenuGameBackResumeExit() {
        MIDlet m = start("FreddyTheFishGUI");
        SVGSplashDialog splash = waitForScreen(m, SVGSplashDialog.class);
        ((Timer) get(splash, "timer")).cancel(); // only the key may leave
        press(m, Canvas.FIRE);
        SVGMainMenuDialog menu = waitForScreen(m, SVGMainMenuDialog.class);
        // The highlight starts on entry 1. UP from there wraps to 7, and DOWN wraps back to 1.
        assertEquals(1, item(menu));
        press(m, Canvas.UP);
        waitUntil(() -> item(menu) == 7);
        press(m, Canvas.DOWN);
        waitUntil(() -> item(menu) == 1);

        choose(m, "Auswähl.");
        NewGameDialog ng = waitForScreen(m, NewGameDialog.class); // its select command: 1 Spieler
        display(m).commandAction((Command) get(ng, "selectCommand"), ng);
        FreddyTheFishCanvas game = waitForScreen(m, FreddyTheFishCanvas.class);
        Camera cam = game.camera;
        FishActor fish = game.fish;
        // The start position is saved, because the camera is tested by the direction it moves and
        // not by a target value.
        int y0 = cam.y;
        key(m, Canvas.RIGHT, true);
        waitUntil(() -> cam.x > 0);
        key(m, Canvas.RIGHT, false);
        key(m, Canvas.UP, true);
        waitUntil(() -> cam.y < y0);
        key(m, Canvas.UP, false);
        // Gives the game loop a few 50 ms ticks after release, so the camera has caught up with
        // the fish before it is compared.
        sleep(200);
        // The camera centres on the fish: its corner lies half a view from the fish's reference
        // pixel on each axis.
        assertEquals(fish.getRefPixelX() - cam.width / 2, cam.x);
        assertEquals(fish.getRefPixelY() - cam.height / 2, cam.y);

        choose(m, "Zurück");
        waitForScreen(m, SVGMainMenuDialog.class);
        // Because the game still runs, entry 7 now opens Fortfahren, and choosing it must show the
        // same canvas object again.
        assertTrue(((FreddyTheFishGUI) m).game.isRunning());
        press(m, Canvas.UP); // Fortfahren
        waitUntil(() -> item(menu) == 7);
        choose(m, "Auswähl.");
        waitUntil(() -> current(m) == game);

        choose(m, "Zurück");
        waitForScreen(m, SVGMainMenuDialog.class);
        // The highlight is still on 7 from Fortfahren, so one UP reaches 6.
        press(m, Canvas.UP); // Beenden
        waitUntil(() -> item(menu) == 6);
        choose(m, "Auswähl.");
        waitEnded(m);
    }
}
