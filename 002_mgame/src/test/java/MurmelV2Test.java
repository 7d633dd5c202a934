/*
 * Drives the game MIDlet as one run: tests named t1 to t9 execute in name order, and each returns
 * to the main menu so the next can start there. Screens are reached through the host's pick,
 * choose and waitForScreen; canvas builds a MurmelCanvas on MurmelRulesTest's scene with its
 * private fields set by reflection, so update can step the game rules. Scores and options set in
 * earlier tests are checked in later ones, so the order matters.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.*;

import static javax.microedition.lcdui.game.GameCanvas.*;

import javax.microedition.lcdui.*;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;
import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.OptionManager;
import mgame.ui.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** MurmelV2 driven as a user would, one run, steps in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MurmelV2Test {
    /**
     * Static, so every test in the run shares the one started MIDlet and its game.
     */
    static MIDlet m;
    static Game g;

    @BeforeClass
    public static void begin() {
        m = start("MurmelV2");
        // The game field is set after the MIDlet starts, so the test waits for it before reading.
        waitUntil(() -> get(m, "game") != null);
        g = get(m, "game");
    }

    static void pick(String item) {
        host.MidletHost.pick(m, item, UiManager.SELECT);
    }

    static void back(Class<?> to) {
        choose(m, UiManager.BACK);
        waitForScreen(m, to);
    }

    /**
     * getDeclaredField does not search superclasses, so c must be the class that declares the
     * field.
     */
    static void set(Object o, Class<?> c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /** The scene file cannot load: a canvas made without its constructor, on a test scene. */
    static MurmelCanvas canvas(float x, float z, int power) throws Exception {
        // allocateInstance makes the canvas without running any constructor, so no scene file is
        // read and its fields stay null or zero until set below.
        Class<?> u = Class.forName("sun.misc.Unsafe");
        Field f = u.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        MurmelCanvas c = (MurmelCanvas) u.getMethod("allocateInstance", Class.class).invoke(f.get(null),
                MurmelCanvas.class);
        MurmelRulesTest.build(x, z);
        // Name and value pairs: the first two pairs, game and gameState, belong to GameDialog, the
        // rest to MurmelCanvas itself.
        Object[] v = { "game", g, "gameState", 1, "power", power, "powerPart", 1000, "board",
                MurmelRulesTest.board, "sphere", MurmelRulesTest.sphere, "building_1", MurmelRulesTest.b1,
                "building_2", MurmelRulesTest.b2, "innerSphere", MurmelRulesTest.inner, "cameraManager",
                new CameraManager(MurmelRulesTest.camera, get(g.uiManager, "aboutDialog")) };
        for (int i = 0; i < v.length; i += 2) {
            set(c, i < 4 ? GameDialog.class : MurmelCanvas.class, (String) v[i], v[i + 1]);
        }
        return c;
    }

    static void update(MurmelCanvas c) throws Exception {
        // update is private; it runs with 0 as its key bits, so no direction is pressed.
        Method update = MurmelCanvas.class.getDeclaredMethod("update", int.class);
        update.setAccessible(true);
        update.invoke(c, 0);
    }

    @Test
    public void t1_splashThenMainMenu() throws Exception {
        waitForScreen(m, SplashDialog.class);
        MainMenuDialog menu = waitForScreen(m, MainMenuDialog.class);
        assertEquals("Neues Spiel", menu.getString(0));
        pauseAndResume(m); // the splash belongs to the first start only
        assertSame(menu, current(m));
    }

    @Test
    public void t2_levelSetThenSceneMissingMenuStays() {
        pick("Neues Spiel");
        NewGameDialog d = waitForScreen(m, NewGameDialog.class);
        String l = "";
        for (int i = 0; i < d.size(); i++) {
            l += d.getString(i) + ",";
        }
        assertEquals("Level 1,Level 2,Level 3,", l);
        // Standard error is captured to read the scene-loading failure and restored in finally so
        // later output is unaffected.
        PrintStream err = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setErr(new PrintStream(b, true));
        try {
            pick("Level 3");
        } finally {
            System.setErr(err);
        }
        // The chosen level is kept even though the game did not start.
        assertEquals(3, g.getLevel());
        // the canvas asked for the chosen level's scene; startNewGame printed the failure
        assertTrue(b.toString().contains("not found: /Murmel_3.m3g"));
        assertSame(d, current(m));
        assertFalse(g.isRunning());
        back(MainMenuDialog.class);
    }

    @Test
    public void t3_lostGameReportsPowerToHighscores() throws Exception {
        MurmelCanvas c = canvas(7, 1.5f, 100);
        MurmelRulesTest.sphere.isFalling = true; // off the board, about to drop below -5
        MurmelRulesTest.sphere.position[1] = -5;
        MurmelRulesTest.sphere.velocity[0] = 1;
        // One update with no keys ends the fall and sets STATE_LOST; the high-score entry then
        // shows the power of 100 given to canvas.
        update(c);
        assertEquals(GameDialog.STATE_LOST, c.getGameState());
        InputHighScoreDialog in = waitForScreen(m, InputHighScoreDialog.class);
        assertEquals("100", ((StringItem) in.get(0)).getText());
        ((TextField) in.get(1)).setString("Udo");
        choose(m, UiManager.OK);
        waitForScreen(m, HighScoreDialog.class);
        back(MainMenuDialog.class);
    }

    @Test
    public void t3_wonGameReportsPowerToHighscores() throws Exception {
        MurmelCanvas c = canvas(.3f, 1.5f, 120);
        Canvas about = get(g.uiManager, "aboutDialog");
        Camera cam = MurmelRulesTest.camera;
        float[] p = new float[4];
        cam.getProjection(p);
        // The aspect now follows the about dialog's width over height rather than the 1 that build
        // used, with field of view, near and far kept.
        assertArrayEquals(new float[] { 60, (float) about.getWidth() / about.getHeight(), .1f, 100 }, p, 0);
        MurmelRulesTest.sphere.velocity[0] = -1; // one tick rolls onto the goal cell
        // Five LEFT then five DOWN tilt the board by one degree per update: 5 about x, then -5
        // about z.
        for (int i = 0; i < 10; i++) {
            MurmelRulesTest.board.update(i < 5 ? LEFT_PRESSED : DOWN_PRESSED);
        }
        update(c);
        assertEquals(GameDialog.STATE_WIN, c.getGameState());
        // the camera's group turns back the board's tilt: -5 about x after +5 about z
        float[] y = { 0, 1, 0, 0 };
        Transform t = new Transform();
        cam.getParent().getCompositeTransform(t);
        // The camera group's transform is applied to the y axis.
        t.transform(y);
        float s = (float) Math.sin(Math.toRadians(5)), co = (float) Math.cos(Math.toRadians(5));
        assertArrayEquals(new float[] { -s, co * co, -co * s, 0 }, y, 1e-5f);
        InputHighScoreDialog in = waitForScreen(m, InputHighScoreDialog.class);
        assertEquals("120", ((StringItem) in.get(0)).getText());
        ((TextField) in.get(1)).setString("Eva");
        choose(m, UiManager.OK);
        // An entry shows the name followed by the power in parentheses.
        assertEquals("Eva(120)", ((StringItem) waitForScreen(m, HighScoreDialog.class).get(0)).getText());
        back(MainMenuDialog.class);
    }

    @Test
    public void t4_settingsMusicAndVolume() {
        pick("Einstellungen");
        waitForScreen(m, OptionDialog.class);
        pick("Musik");
        waitForScreen(m, OptionMusicDialog.class);
        pick("Aus");
        waitForScreen(m, OptionDialog.class);
        // Options are stored as strings, here "OFF".
        assertEquals("OFF", g.optionManager.get(OptionManager.OPTION_AUDIO_ON));
        pick("Lautstärke");
        OptionVolumeDialog d = waitForScreen(m, OptionVolumeDialog.class);
        Gauge gauge = (Gauge) d.get(0);
        gauge.setValue(35);
        // MIDP does not report a program's setValue to the ItemStateListener, so the test makes
        // the call itself.
        d.itemStateChanged(gauge); // as the host reports the user's move
        assertEquals("35", g.optionManager.get(OptionManager.OPTION_AUDIO_VOLUME));
        back(OptionDialog.class);
        back(MainMenuDialog.class);
    }

    @Test
    public void t5_highscoresHelpInfoSystemInfo() {
        pick("Highscores");
        // The first entry is still the 120 from the won game, not the 100 entered before it.
        assertEquals("Eva(120)", ((StringItem) waitForScreen(m, HighScoreDialog.class).get(0)).getText());
        back(MainMenuDialog.class);
        pick("Anleitung");
        waitForScreen(m, HelpMenuDialog.class);
        pick("Erste Schritte");
        assertTrue(waitForScreen(m, HelpTextDialog.class).getString().startsWith("Als erstes"));
        back(HelpMenuDialog.class);
        back(MainMenuDialog.class);
        pick("Info");
        waitForScreen(m, MurmelAbout.class);
        choose(m, UiManager.SYSINFO);
        // System info shows only the Audio heading, with nothing listed under it on this host.
        assertEquals("Audio:\n", ((StringItem) waitForScreen(m, SystemInfoDialog.class).get(0)).getText());
        back(MainMenuDialog.class);
    }

    @Test
    public void t9_exit() {
        // Runs last by name order, since ending the MIDlet leaves no screens for later tests.
        pick("Beenden");
        waitEnded(m);
    }
}
