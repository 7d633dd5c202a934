/*
 * Settings menu that opens the music or volume screen for its first two entries and returns to the
 * main menu on Back.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionDialog extends List implements CommandListener {

    private UiManager uiManager = null;
    private static final String OPTION1 = "Musik";
    private static final String OPTION2 = "Lautstärke";
    private static final String OPTION3 = "OPTION 3";
    private static final String OPTION4 = "OPTION 4";
    private Command selectCommand = null;
    private Command backCommand = null;

    public OptionDialog(UiManager uiManager) {
        super("Einstellungen", IMPLICIT, new String[]{OPTION1, OPTION2, OPTION3, OPTION4}, null);

        this.uiManager = uiManager;

        // Added as an ordinary command, so the highlighted entry is read when this command
        // arrives.
        selectCommand = new Command(UiManager.SELECT, Command.ITEM, 1);
        addCommand(selectCommand);

        backCommand = new Command(UiManager.BACK, Command.BACK, 2);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        // Commands from other displayables are ignored.
        if (d != this) {
            return;
        }

        String selectedItem;
        if (c == selectCommand) {
            // Entries are matched by text: "Musik" opens the music switch and "Lautstärke" opens
            // the volume screen.
            selectedItem = getString(getSelectedIndex());

            if (selectedItem.equals(OPTION1)) {
                uiManager.showOptionMusic();
            } else if (selectedItem.equals(OPTION2)) {
                uiManager.showOptionVolume();
            }

        } else if (c == backCommand) {
            uiManager.showMainDialog();
        }
    }
}
