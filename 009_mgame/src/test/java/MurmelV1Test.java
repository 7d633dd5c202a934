/*
 * Drives MurmelV1 through its screens as a user would, in one run. The steps run in name order and
 * share the static MIDlet and game, so each step starts where the one before ended. t2 leaves the
 * level-3 canvas on screen for t3, and t9 ends the MIDlet. MurmelRulesTest calls begin as well.
 * Most checks read private fields by reflection, such as the mesh data, material values, player
 * levels and the options store.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.lcdui.*;
import javax.microedition.m3g.*;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;
import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.OptionManager;
import mgame.ui.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** MurmelV1 driven as a user would, one run, steps in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MurmelV1Test {
    static MIDlet m;
    static Game g;

    @BeforeClass
    public static void begin() {
        System.setProperty("microedition.media.version", "1.1"); // as run.sh tells the device
        m = start("MurmelV1");
        // The game field is set by the MIDlet after start, so it is awaited before it is read.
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

    @Test
    public void t1_splashThenMainMenu() throws Exception {
        waitForScreen(m, SplashDialog.class);
        MainMenuDialog menu = waitForScreen(m, MainMenuDialog.class);
        assertEquals("Neues Spiel", menu.getString(0));
        pauseAndResume(m); // the menu stays
        assertSame(menu, current(m));
    }

    /** Each face's two strip triangles span it, wound outward; where lit, its normals point outward. */
    static void assertFacesOutward(Mesh mesh) {
        // Positions are read as raw shorts, without the buffer's scale and bias; the box is
        // centred on 0, so the sign test below needs no scaling.
        short[] pos = get(mesh.getVertexBuffer().getPositions(null), "shorts");
        VertexArray normals = get(mesh.getVertexBuffer(), "normals");
        int[] ix = get(get(mesh, "submesh"), "indices");
        // Each face takes four indices, which form two triangles: (ix[s], ix[s+1], ix[s+2]) and
        // (ix[s+2], ix[s+1], ix[s+3]).
        for (int s = 0; s < ix.length; s += 4) {
            for (int t = 0; t < 2; t++) {
                int[] v = { ix[s + t + t], ix[s + 1], ix[s + 2 + t] }; // the second is wound the other way
                int[] a = new int[3], b = new int[3];
                for (int k = 0; k < 3; k++) {
                    a[k] = pos[3 * v[1] + k] - pos[3 * v[0] + k];
                    b[k] = pos[3 * v[2] + k] - pos[3 * v[0] + k];
                }
                // The cross product of the two edges from the first vertex gives the triangle's
                // normal by its winding.
                int[] n = { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
                int out = 0;
                for (int k = 0; k < 3; k++) {
                    // The sum is the dot product of the normal with three times the triangle's
                    // centre; it is positive when the normal points away from the origin.
                    out += n[k] * (pos[3 * v[0] + k] + pos[3 * v[1] + k] + pos[3 * v[2] + k]);
                    // Skipped for a mesh without normals. Otherwise each stored normal component
                    // at each corner must be 127 times the sign of the face normal, as for an
                    // axis-aligned face.
                    for (int i = 0; normals != null && i < 3; i++) {
                        assertEquals(Integer.signum(n[k]) * 127, ((byte[]) get(normals, "bytes"))[3 * v[i] + k]);
                    }
                }
                assertTrue("face " + s / 4 + " triangle " + t, out > 0); // the box is centred on 0
            }
        }
    }

    @Test
    public void t2_eachLevelBuildsAndShowsItsBox() {
        String[] names = { "Vertex Color", "Texture", "Material" };
        // Level lv is chosen by the entry names[lv-1]; each level has exactly one of vertex
        // colours, a texture or a material.
        for (int lv = 1; lv <= 3; lv++) {
            pick("Neues Spiel");
            waitForScreen(m, NewGameDialog.class);
            pick(names[lv - 1]);
            MurmelCanvas c = waitForScreen(m, MurmelCanvas.class);
            assertEquals(lv, (int) get(c, "level"));
            Mesh mesh = (Mesh) ((Vector<?>) get(get(c, "world"), "children")).elementAt(0);
            Appearance a = get(mesh, "appearance");
            assertEquals(lv == 1, get(mesh.getVertexBuffer(), "colors") != null);
            assertEquals(lv == 2, ((Object[]) get(a, "textures"))[0] != null);
            assertEquals(lv == 3, get(a, "material") != null);
            assertFacesOutward(mesh);
            // render fills the screen with the world's blue background
            Image img = get(c, "offscreenBuffer");
            int[] px = new int[1];
            waitUntil(() -> {
                // Reads pixel (0,0) and masks off the alpha, so only the colour must be pure blue.
                img.getRGB(px, 0, 1, 0, 0, 1, 1);
                return (px[0] & 0xFFFFFF) == 0x0000FF;
            });
            // Level 3 stays on screen, because t3 works on its material.
            if (lv < 3) {
                back(MainMenuDialog.class);
            }
        }
    }

    @Test
    public void t3_upDownCycleMaterialColours() {
        MurmelCanvas c = (MurmelCanvas) current(m);
        // ambient, diffuse, specular, emissive, shininess per colour mode
        int[][] t = { { 0x333333, 0xFFFFFF, 0xFFFFFF, 0x333333, 15 }, { 0, 0, 0, 0x333333, 0 },
                { 0x333333, 0, 0, 0, 0 }, { 0, 0, 0xFFFFFF, 0, 15 }, { 0, 0xFFFFFF, 0, 0, 0 } };
        for (int k : new int[] { Canvas.DOWN, Canvas.UP, Canvas.UP }) {
            int before = get(c, "colorMode");
            // UP steps the mode up, DOWN down. floorMod wraps the range: mode 0 with DOWN gives 4,
            // or 3 for a double step.
            int d = k == Canvas.UP ? 1 : -1;
            key(m, k, true);
            key(m, k, false);
            waitUntil(() -> (int) get(c, "colorMode") != before);
            // Lets a second step land before the mode and material are read.
            sleep(300);
            int now = get(c, "colorMode");
            // a press latches one step, two when the loop also saw the key held
            assertTrue(now == Math.floorMod(before + d, 5) || now == Math.floorMod(before + 2 * d, 5));
            Material mat = get(c, "material");
            assertArrayEquals(t[now], new int[] { get(mat, "ambient"), get(mat, "diffuse"), get(mat, "specular"),
                    get(mat, "emissive"), ((Float) get(mat, "shininess")).intValue() });
        }
    }

    @Test
    public void t4_continueAfterBack() {
        Displayable c = current(m);
        back(MainMenuDialog.class);
        List menu = (List) current(m);
        // Once a game runs, the first entry becomes the restart entry, and picking it shows the
        // same canvas object again.
        waitUntil(() -> menu.getString(0).equals(UiManager.RESTART));
        pick(UiManager.RESTART);
        waitUntil(() -> current(m) == c);
        back(MainMenuDialog.class);
    }

    @Test
    public void t5_settingsMusicAndVolume() {
        pick("Einstellungen");
        waitForScreen(m, OptionDialog.class);
        for (String on : new String[] { "Aus", "An" }) {
            pick("Musik");
            waitForScreen(m, OptionMusicDialog.class);
            pick(on);
            waitForScreen(m, OptionDialog.class);
            assertEquals(on.equals("An") ? "ON" : "OFF", g.optionManager.get(OptionManager.OPTION_AUDIO_ON));
        }
        // Plays the title music so that a player exists to receive the new volume.
        g.audioManager.playTitleMusic(); // a player for the volume to apply to
        Player p = ((Player[]) get(g.audioManager, "players"))[0];
        pick("Lautstärke");
        OptionVolumeDialog v = waitForScreen(m, OptionVolumeDialog.class);
        Gauge gauge = (Gauge) v.get(0);
        assertEquals(100, gauge.getValue());
        gauge.setValue(35);
        v.itemStateChanged(gauge); // as the host reports the user's move
        assertEquals("35", g.optionManager.get(OptionManager.OPTION_AUDIO_VOLUME));
        assertEquals(35, (int) get(p, "level"));
        // A new manager reads the store, so the value holds for the next start.
        assertEquals("35", new OptionManager().get(OptionManager.OPTION_AUDIO_VOLUME)); // next start
        back(OptionDialog.class);
        back(MainMenuDialog.class);
    }

    @Test
    public void t6_highscoresHelpInfoSystemInfo() throws Exception {
        g.highScoreManager.addScore(500, "Anna");
        pick("Highscores");
        // The list shows the score added just before opening it.
        assertEquals("Anna(500)", ((StringItem) waitForScreen(m, HighScoreDialog.class).get(0)).getText());
        back(MainMenuDialog.class);
        pick("Anleitung");
        waitForScreen(m, HelpMenuDialog.class);
        pick("Erste Schritte");
        assertTrue(waitForScreen(m, HelpTextDialog.class).getString().startsWith("Als erstes"));
        back(HelpMenuDialog.class);
        back(MainMenuDialog.class);
        pick("Info");
        waitForScreen(m, MurmelAbout.class);
        ArrayList<?> open = get(MIDletBridge.class, "players");
        int players = open.size();
        choose(m, UiManager.SYSINFO);
        Form s = waitForScreen(m, SystemInfoDialog.class);
        // The system info asks the MIDI device but closes that player, so the run-wide list is as
        // long as before.
        assertEquals(players, open.size()); // the MIDI device it asked is released
        String text = "";
        for (int i = 0; i < s.size(); i++) {
            text += ((StringItem) s.get(i)).getText();
        }
        assertTrue(text.contains("MM API Version:1.1"));
        // The form lists each supported audio type on its own indented line, and no type of
        // another kind.
        for (String type : Manager.getSupportedContentTypes(null)) {
            assertEquals(type.startsWith("audio"), text.contains("    " + type + "\n"));
        }
        // A player of its own gives the expected answer to the bank query; it is closed again
        // after use.
        Player p = Manager.createPlayer("device://midi");
        p.prefetch();
        assertEquals(((MIDIControl) p.getControl("MIDIControl")).isBankQuerySupported(), text.contains("Bank "));
        p.close();
        back(MainMenuDialog.class);
    }

    @Test
    public void t9_exit() {
        // Named t9, so it sorts after every other step.
        pick("Beenden");
        waitEnded(m);
    }
}
