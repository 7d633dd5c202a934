/*
 * Lets the player switch music on or off. Choosing "An" or "Aus" updates the setting through Game
 * and returns to the settings menu, while Back goes to the main menu.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionMusicDialog extends List implements CommandListener {

    private UiManager uiManager = null;
    private static final String OPTION1 = "An";
    private static final String OPTION2 = "Aus";
    private Command selectCommand = null;
    private Command backCommand = null;

    public OptionMusicDialog(UiManager uiManager) {
        super("Einstellungen", IMPLICIT, new String[]{OPTION1, OPTION2}, null);

        this.uiManager = uiManager;

        selectCommand = new Command(UiManager.SELECT, Command.ITEM, 1);
        addCommand(selectCommand);

        backCommand = new Command(UiManager.BACK, Command.BACK, 2);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (d != this) {
            return;
        }

        String selectedItem;
        if (c == selectCommand) {
            selectedItem = getString(getSelectedIndex());

            if (selectedItem.equals(OPTION1)) {
                uiManager.getGame().setMusicOn(true);
                // Switching on only stores "ON"; music is heard again at the next play call.
                uiManager.showOptionDialog();
            } else if (selectedItem.equals(OPTION2)) {
                // Turning music off also closes all audio players inside Game.setMusicOn.
                uiManager.getGame().setMusicOn(false);
                uiManager.showOptionDialog();
            }

        } else if (c == backCommand) {
            uiManager.showMainDialog();
        }
    }
}
