/*
 * Drives the FreddyTheFishAUDIO MIDlet as one run shared by every test: begin starts it once, and
 * the tests run in name order (t1, t2, t3, t4, t9), so each starts on the screen the previous one
 * left. The static fields m, g and p hold the MIDlet, its game and the audio manager's players
 * array, and FreddyOptionsTest reuses them with pick and back. The run checks the looping title
 * music, pause and resume, a new game, the menus and system info, then exit.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.*;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.ui.*;

import org.microemu.MIDletBridge;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** FreddyTheFishAUDIO driven as a user would, one run, steps in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreddyAudioTest {
    static MIDlet m;
    static Game g;
    static Player[] p;

    @BeforeClass
    public static void begin() {
        // Set before start, so the system info screen reports MM API Version 1.1, which t4 checks.
        System.setProperty("microedition.media.version", "1.1"); // as run.sh tells the device
        m = start("FreddyTheFishAUDIO");
        // Polls until the MIDlet's game field is set, so g is never read as null.
        waitUntil(() -> ((FreddyTheFishAUDIO) m).game != null);
        g = ((FreddyTheFishAUDIO) m).game;
        // p is the players array itself, so later reads of p[0] see whatever player the audio
        // manager holds then.
        p = get(g.audioManager, "players");
    }

    static void pick(String item) {
        host.MidletHost.pick(m, item, UiManager.SELECT);
    }

    static void back(Class<?> to) {
        choose(m, UiManager.BACK);
        waitForScreen(m, to);
    }

    @Test
    public void t1_titleMusicLoopsSplashThenMenu() throws Exception {
        Image img = get(waitForScreen(m, SplashDialog.class), "image");
        Image freddy = Image.createImage("/StartFreddy.png");
        // Width times 1000 plus height checks both sizes in one assert, e.g. 176 by 208 gives
        // 176208.
        assertEquals(freddy.getWidth() * 1000 + freddy.getHeight(), img.getWidth() * 1000 + img.getHeight());
        assertEquals(Player.STARTED, p[0].getState());
        // A loop count of -1 makes the player repeat indefinitely.
        assertEquals(-1, (int) get(p[0], "loopCount"));
        // Only the title player exists at this point; every other slot is still null.
        for (int i = 1; i < p.length; i++) {
            assertNull(p[i]);
        }
        assertEquals("Neues Spiel", waitForScreen(m, MainMenuDialog.class).getString(0));
    }

    @Test
    public void t2_pauseStopsMusicResumeDoesNotReplay() throws Exception {
        // Kept so the check after resume can tell the same player from a replacement.
        Player title = p[0];
        MIDletBridge.getMIDletAccess(m).pauseApp();
        // Stopping a started player leaves it PREFETCHED.
        assertEquals(Player.PREFETCHED, title.getState());
        MIDletBridge.getMIDletAccess(m).startApp();
        assertSame(title, p[0]);
        // Still PREFETCHED after startApp, so resuming does not play the title music again.
        assertEquals(Player.PREFETCHED, title.getState());
        assertTrue(current(m) instanceof MainMenuDialog);
    }

    @Test
    public void t3_oneSpielerStartsFishGame() {
        pick("Neues Spiel");
        assertEquals("Mitspieler", waitForScreen(m, NewGameDialog.class).getString(1));
        pick("1 Spieler");
        waitForScreen(m, FreddyTheFishCanvas.class);
        // Leaving the fish canvas returns to the main menu while the game keeps running.
        back(MainMenuDialog.class);
        assertTrue(g.isRunning());
    }

    @Test
    public void t4_highscoresHelpInfoSystemInfo() {
        // Adds the score directly so the first highscore line is known.
        g.highScoreManager.addScore(500, "Anna");
        pick("Highscores");
        assertEquals("Anna(500)", ((StringItem) waitForScreen(m, HighScoreDialog.class).get(0)).getText());
        back(MainMenuDialog.class);
        pick("Anleitung");
        assertEquals(4, waitForScreen(m, HelpMenuDialog.class).size());
        pick("Erste Schritte");
        assertTrue(waitForScreen(m, HelpTextDialog.class).getString().startsWith("Als erstes"));
        back(HelpMenuDialog.class);
        back(MainMenuDialog.class);
        pick("Info");
        waitForScreen(m, FreddyTheFishAbout.class);
        // The system info command is offered on the Info screen.
        choose(m, UiManager.SYSINFO);
        Form s = waitForScreen(m, SystemInfoDialog.class);
        assertTrue(((StringItem) s.get(1)).getText().contains("MM API Version:1.1"));
        back(MainMenuDialog.class);
    }

    @Test
    public void t9_exitReleasesPlayersAndOptions() throws Exception {
        Player title = p[0];
        pick("Beenden");
        waitEnded(m);
        // On exit the title player is closed and the option manager's rs field is cleared.
        assertEquals(Player.CLOSED, title.getState());
        assertNull(get(g.optionManager, "rs"));
    }
}
