/*
 * Lists three game variants. Choosing one stores its level in Game and starts a new game, and Back
 * returns to the main menu.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class NewGameDialog extends List implements CommandListener {

    private UiManager uiManager = null;
    private static final String OPTION1 = "Vertex Color";
    private static final String OPTION2 = "Texture";
    private static final String OPTION3 = "Material";
    private static final String SELECT = "Auswähl.";
    private static final String BACK = "Zurück";
    private Command selectCommand = null;
    private Command backCommand = null;

    public NewGameDialog(UiManager uiManager) {
        super("Neues Spiel", IMPLICIT, new String[]{OPTION1, OPTION2, OPTION3}, null);
        this.uiManager = uiManager;

        selectCommand = new Command(SELECT, Command.ITEM, 1);
        // Replacing the implicit list's select command means that activating an item delivers
        // selectCommand to commandAction.
        this.setSelectCommand(this.selectCommand);

        backCommand = new Command(BACK, Command.BACK, 2);
        addCommand(backCommand);
        this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (d != this) {
            return;
        }
        String selectedItem;

        if (c == selectCommand) {
            // The choice is matched by its text, so list order does not matter: "Texture" gives
            // level 2 wherever it appears.
            selectedItem = this.getString(getSelectedIndex());
            if (selectedItem.equals(OPTION1)) {
                // The level is set before startNewGame, so it is already in place when the
                // subclass builds its canvas.
                uiManager.getGame().setLevel(1);
                uiManager.getGame().startNewGame(false);
            } else if (selectedItem.equals(OPTION2)) {
                uiManager.getGame().setLevel(2);
                uiManager.getGame().startNewGame(false);
            } else if (selectedItem.equals(OPTION3)) {
                uiManager.getGame().setLevel(3);
                uiManager.getGame().startNewGame(false);
            }
        } else if (c == backCommand) {
            uiManager.showMainDialog();
        }
    }
}
