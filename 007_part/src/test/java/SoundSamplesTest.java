/*
 * Drives the SoundSamples MIDlet through its menu. It picks each entry and checks what it did,
 * mostly through the private fields of the emulated players, read by reflection. The tests share
 * the static MIDlet and menu and run in name order, so each step starts on the main menu, where
 * the step before left it. pick fires the menu's select command directly and returns the newest
 * player in MIDletBridge's run-wide list. Most steps then wait, with waitUntil, for a state that
 * the MIDlet's own threads reach.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.amms.GlobalManager;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The menu entries of SoundSamples, in one MIDlet run, ENDE last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundSamplesTest {

    static MIDlet m;
    static MenuDialog menu;

    @BeforeClass
    public static void startUp() {
        // Set before start, so the device reports these API versions; a_info checks for exactly
        // "Version:1.0" and "MM API Version:1.1".
        System.setProperty("microedition.media.version", "1.1");
        System.setProperty("microedition.amms.version", "1.0");
        m = start("SoundSamples");
        // Display.getDisplay is not synchronized: a call before the MIDlet's own would make a second Display
        waitUntil(() -> MIDletBridge.getMIDletAccess(m).getDisplayAccess() != null);
        // Every later step compares current(m) with this instance, so the menu must be the same
        // object when each dialog returns to it.
        menu = waitForScreen(m, MenuDialog.class);
    }

    static int i(Object o, String name) {
        return (Integer) get(o, name);
    }

    /** Chooses a menu entry and returns the last player the device made. */
    static Player pick(String entry) {
        // Every entry whose text matches gets selected, and the last match wins; with no match,
        // the select command acts on whatever entry was selected before.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(entry)) {
                menu.setSelectedIndex(i, true);
            }
        }
        display(m).commandAction((javax.microedition.lcdui.Command) get(menu, "selCommand"), menu);
        // The list collects players over the whole run, so the newest one may belong to an earlier
        // entry if this one made none; null only while the list is empty.
        ArrayList<?> players = (ArrayList<?>) get(MIDletBridge.class, "players");
        return players.isEmpty() ? null : (Player) players.get(players.size() - 1);
    }

    /** Waits until the player has played its media the given number of times and stopped. */
    static void played(Player p, int times) {
        // A player that stops at the end of its media falls back from STARTED to PREFETCHED. The
        // state check keeps the counter from being read while the last pass is still playing.
        waitUntil(() -> i(p, "played") == times && p.getState() == Player.PREFETCHED);
    }

    @Test
    public void a_info() {
        pick("INFO");
        Form info = waitForScreen(m, InfoDialog.class);
        String s = "";
        for (int i = 0; i < info.size(); i++) {
            s += ((StringItem) info.get(i)).getText();
        }
        // Both sides end in "\n", so the assertion also checks the line breaks between the two
        // version lines.
        assertTrue(s, s.contains("Advanced Multimedia Supplements Version:1.0\n  MM API Version:1.1\n"));
        assertTrue(s, s.endsWith("Content Types:\n    audio/x-wav\n    audio/midi\n        device\n"));
        choose(m, "Zurück");
        waitUntil(() -> current(m) == menu);
    }

    @Test
    public void b_playWav() {
        Player p = pick("PLAY_WAV");
        assertEquals("audio/x-wav", get(p, "type"));
        played(p, 1);
    }

    @Test
    public void c_playMidiTwice() {
        Player p = pick("PLAY_MIDI");
        assertEquals("audio/midi", get(p, "type"));
        played(p, 2);
    }

    @Test
    public void d_playHalf() {
        Player p = pick("PLAY_HALF");
        assertEquals(50, i(p, "level"));
        played(p, 1);
    }

    @Test
    public void e_playHigh() {
        Player p = pick("PLAY_HIGH");
        assertEquals(2000, i(p, "pitch"));
        played(p, 1);
    }

    @Test
    public void f_midiEvent() {
        // The count is taken before picking, so index n is the first player this entry makes, even
        // if it makes more than one.
        ArrayList<?> open = get(MIDletBridge.class, "players");
        int n = open.size();
        new Thread(() -> pick("MIDI_EVENT")).start(); // the note holds the menu for a second
        waitUntil(() -> open.size() > n);
        Player p = (Player) open.get(n);
        waitUntil(() -> p.getState() == Player.CLOSED); // the device is released after the note
        // Reads the first program slot the player recorded, which must be 0.
        assertEquals(0, ((int[]) get(p, "programs"))[0]);
        Vector<?> events = (Vector<?>) get(p, "events");
        // Exactly two short messages: both with status 0x90 and key 60, and the second with a last
        // byte of 0.
        assertEquals(2, events.size());
        assertArrayEquals(new int[] { 0x90, 60, 100 }, (int[]) events.get(0));
        assertArrayEquals(new int[] { 0x90, 60, 0 }, (int[]) events.get(1));
    }

    @Test
    public void g_threeD() {
        Player p = pick("3D-AUDIO");
        ThreeDDialog d = waitForScreen(m, ThreeDDialog.class);
        // CommitControl is global, so its commit counter also counts ticks from before this
        // dialog; at least three commits plus a started player show that the animation runs.
        Object commit = GlobalManager.getControl("javax.microedition.amms.control.audio3d.CommitControl");
        waitUntil(() -> i(commit, "commits") >= 3 && p.getState() == Player.STARTED);
        choose(m, "Zurück");
        waitUntil(() -> current(m) == menu);
        assertEquals(Player.CLOSED, p.getState());
        // Timer.schedule throws IllegalStateException on a cancelled timer, so reaching fail means
        // leaving the dialog did not cancel it.
        try {
            ((Timer) get(d, "timer")).schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("timer still runs");
        } catch (IllegalStateException stopped) {
        }
        // one step of 2222 mm and one commit per tick; the last tick may still be finishing
        waitUntil(() -> d.carX == -200000 + 2222 * i(commit, "commits")
                && ((int[]) get(d.carSound, "location"))[0] == d.carX);
    }

    @Test
    public void h_missingResource() throws Exception {
        // The resource lies in a classpath directory, so renaming the file makes the MIDlet's load
        // fail. The finally block restores it even when an assertion fails.
        File wav = new File(getClass().getResource("/test.wav").toURI());
        File away = new File(wav + ".away");
        assertTrue(wav.renameTo(away));
        try {
            pick("PLAY_WAV");
            Alert a = waitForScreen(m, Alert.class);
            assertEquals("Exception", a.getTitle());
            assertTrue(a.getString(), a.getString().startsWith("java.lang.IllegalArgumentException"));
        } finally {
            away.renameTo(wav);
        }
        // The alert is closed only after the file is back, and the menu must then be current again
        // for i_ende.
        choose(m, "OK");
        waitUntil(() -> current(m) == menu);
    }

    @Test
    public void i_ende() {
        pick("ENDE");
        // Sorted last by its prefix, because ENDE ends the MIDlet that all steps share.
        waitEnded(m);
    }
}
