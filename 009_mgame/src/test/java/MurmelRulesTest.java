/*
 * Checks OptionManager's record store handling and AudioManager's player rules inside a running
 * MurmelV1. begin reuses MurmelV1Test's start-up, so this class gets its own run of that MIDlet
 * and the same game object. The two steps run in name order.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import mgame.AudioManager;
import mgame.Game;
import mgame.OptionManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** OptionManager's and AudioManager's rules, inside a running MurmelV1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MurmelRulesTest {
    static Game g;

    @BeforeClass
    public static void begin() {
        MurmelV1Test.begin();
        g = MurmelV1Test.g;
    }

    @Test
    public void a_optionDefaultsWrittenOnceValuesKept() throws Exception {
        // A fresh manager reports the defaults "ON" and "100". The value set here must come back
        // from a second manager, which reads the store.
        OptionManager o = new OptionManager();
        assertEquals("ON", o.get(1));
        assertEquals("100", o.get(2));
        o.set(2, "40");
        o.destroyApp();
        o = new OptionManager();
        assertEquals("40", o.get(2));
        o.destroyApp();
        RecordStore rs = RecordStore.openRecordStore("OPTIONEN", false);
        // Two records: one per option, and the second start added none.
        assertEquals(2, rs.getNumRecords());
        rs.closeRecordStore();
        // a store with one record gets only the missing default
        RecordStore.deleteRecordStore("OPTIONEN");
        rs = RecordStore.openRecordStore("OPTIONEN", true);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // The record holds the value as writeUTF bytes, the form the manager reads back as option
        // 1.
        new DataOutputStream(b).writeUTF("OFF");
        rs.addRecord(b.toByteArray(), 0, b.size());
        rs.closeRecordStore();
        o = new OptionManager();
        assertEquals("OFF", o.get(1));
        assertEquals("100", o.get(2));
        o.destroyApp();
    }

    @Test
    public void b_audioPlaysOnlyWhenOnOneBackgroundAtATime() {
        AudioManager a = g.audioManager;
        // This array is read after every call, so the test relies on the manager filling this same
        // array rather than replacing it.
        Player[] p = get(a, "players");
        // Slot 0 of players holds the title music, and playlist entry i goes to slot i+1. So
        // backgrounds 0 and 1 land in p[1] and p[2], and play(2) would land in p[3].
        a.setPlayList(new String[] { "/MurmelTheme.mid", "/MurmelTheme.mid", "/Jingle.amr" });
        g.setMusicOn(true);
        a.playTitleMusic(); // music off must release this player, and on again make a new one
        g.setMusicOn(false);
        a.playTitleMusic();
        a.playBackground(0);
        a.play(1);
        // With music off, no call made a player, and the title player from before was released.
        for (Player x : p) {
            assertNull(x);
        }
        g.setMusicOn(true);
        a.playTitleMusic();
        assertEquals(Player.STARTED, p[0].getState());
        a.playBackground(0);
        assertEquals(Player.STARTED, p[1].getState());
        // Starting a background stops the one before it, which falls back to PREFETCHED and is not
        // closed.
        assertEquals(Player.PREFETCHED, p[0].getState());
        a.playBackground(1);
        assertEquals(Player.STARTED, p[2].getState());
        assertEquals(Player.PREFETCHED, p[1].getState());
        a.play(0); // a plain sound leaves the background playing
        assertEquals(Player.STARTED, p[1].getState());
        assertEquals(Player.STARTED, p[2].getState());
        a.play(2); // a type the device does not play: no player, no sound
        assertNull(p[3]);
    }
}
