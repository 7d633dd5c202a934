/*
 * Calls FreddyAudioTest.begin itself, which starts a fresh run and reassigns that class's static
 * fields. It then opens Einstellungen and walks the volume and music dialogs, checking the stored
 * options and the title player. Lautstärke sets the player's level, Musik Aus closes the player,
 * An leaves it closed, and a later volume change is still stored.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Gauge;
import javax.microedition.media.Player;

import mgame.OptionManager;
import mgame.ui.*;

import org.junit.Test;

/** Einstellungen: Lautstärke on the playing title music, Musik Aus and An, Lautstärke again. */
public class FreddyOptionsTest {
    static OptionManager o;

    /**
     * Picks a music choice, waits until the option screen is back, then checks the stored audio
     * option.
     */
    static void music(String choice, String stored) {
        FreddyAudioTest.pick("Musik");
        waitForScreen(FreddyAudioTest.m, OptionMusicDialog.class);
        FreddyAudioTest.pick(choice);
        waitForScreen(FreddyAudioTest.m, OptionDialog.class);
        assertEquals(stored, o.get(OptionManager.OPTION_AUDIO_ON));
    }

    static void volume(int level) {
        FreddyAudioTest.pick("Lautstärke");
        OptionVolumeDialog v = waitForScreen(FreddyAudioTest.m, OptionVolumeDialog.class);
        Gauge gauge = (Gauge) v.get(0);
        gauge.setValue(level);
        // A Gauge's setValue does not notify the ItemStateListener, so the dialog is called as if
        // the user had moved it.
        v.itemStateChanged(gauge); // as the host reports the user's move
        // The level is stored as text, e.g. 35 becomes "35".
        assertEquals("" + level, o.get(OptionManager.OPTION_AUDIO_VOLUME));
        FreddyAudioTest.back(OptionDialog.class);
    }

    @Test
    public void musicOffOnAndVolume() {
        FreddyAudioTest.begin();
        o = FreddyAudioTest.g.optionManager;
        Player title = FreddyAudioTest.p[0];
        waitForScreen(FreddyAudioTest.m, MainMenuDialog.class);
        FreddyAudioTest.pick("Einstellungen");
        waitForScreen(FreddyAudioTest.m, OptionDialog.class);
        volume(35);
        // The volume of 35 reaches the title player's level field.
        assertEquals(35, (int) get(title, "level"));
        music("Aus", "OFF");
        assertEquals(Player.CLOSED, title.getState());
        music("An", "ON");
        assertEquals(Player.CLOSED, title.getState()); // An does not start it again
        volume(60); // no closed player left to set
    }
}
