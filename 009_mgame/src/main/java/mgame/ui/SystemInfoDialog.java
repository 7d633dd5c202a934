/*
 * Builds a read-only report of the device's audio support when constructed. It shows the MMAPI and
 * AMMS versions, mixing support and every audio content type. If a MIDI type is listed, it also
 * shows the instrument banks and programs of the device MIDI player. UiManager keeps the form, so
 * the report reflects the device at the first visit.
 */
package mgame.ui;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;

public class SystemInfoDialog extends Form implements CommandListener {

    private UiManager uiManager;
    private Command backCommand = null;

    public SystemInfoDialog(UiManager uiManager) {
        super("Info");

        this.uiManager = uiManager;

        backCommand = new Command(UiManager.BACK, Command.BACK, 2);
        addCommand(backCommand);
        this.setCommandListener(this);

        String audioApi;

        append("Audio:\n");

        // The property is null when the Mobile Media API is absent, which skips every other audio
        // line.
        audioApi = System.getProperty("microedition.media.version");
        if (audioApi == null) {
            append("No Audio\n");
        } else {
            append("  MM API Version:" + audioApi + "\n");
            String ammsApi = System.getProperty("microedition.amms.version");
            if (ammsApi == null) {
                append("  No AMMS API");
            } else {
                append("  Advanced Multimedia Supplements Version:" + ammsApi + "\n");
            }
            // String concatenation prints "null" when the property is not defined.
            append("  Mixing Supported:" + System.getProperty("supports.mixing") + "\n");

            append("  Content Types:\n");
            // A null protocol asks for the content types of all protocols; only those starting
            // with "audio" are listed.
            String types[] = Manager.getSupportedContentTypes(null);
            boolean isMIDIAvailable = false;

            for (int i = 0; i < types.length; i++) {
                if (types[i].startsWith("audio")) {
                    append("    " + types[i] + "\n");
                    // Any audio type ending in "midi", such as audio/midi, enables the MIDI bank
                    // query below.
                    if (types[i].endsWith("midi")) {
                        isMIDIAvailable = true;
                    }

                }
            }

            if (isMIDIAvailable) {
                Player p = null;
                try {
                    p = Manager.createPlayer("device://midi");
                    // prefetch moves the player through the realized state to prefetched, so its
                    // controls can be fetched.
                    p.prefetch();
                    MIDIControl m = (MIDIControl) p.getControl("MIDIControl");

                    // MIDIControl is optional, so a MIDI player without it lists no banks.
                    if (m != null && m.isBankQuerySupported()) {

                        // With false the list covers all banks the device reports, and each bank
                        // is printed with its programs indented below.
                        int[] bankList = m.getBankList(false);
                        // loop through custom instrument banks
                        for (int i = 0; i < bankList.length; i++) {

                            append("    Bank " + String.valueOf(bankList[i]) + "\n");

                            // Get the list of custom instruments
                            int[] programList = m.getProgramList(bankList[i]);

                            // Loop through the list of custom instruments
                            for (int j = 0; j < programList.length; j++) {
                                // Each program of a bank is printed by name on its own line.
                                append("      " + m.getProgramName(bankList[i], programList[j]) + "\n");

                            }
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (MediaException ex) {
                    ex.printStackTrace();
                } finally {
                    // The MIDI device is held while its player is open, so it is released here.
                    if (p != null) {
                        p.close();
                    }
                }
            }
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand && d == this) {
            uiManager.showMainDialog();
        }
    }
}
