/*
 * Shows three level entries in an implicit list. Choosing one stores the level on the game and
 * starts a new game with multiuser false, while Back returns to the main dialog.
 */
package mgame.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class NewGameDialog extends List implements CommandListener {
	
	private UiManager uiManager = null;
	private static final String OPTION1 = "Level 1";
	private static final String OPTION2 = "Level 2";
	private static final String OPTION3 = "Level 3";
	private static final String SELECT = "Auswähl.";
	private static final String BACK = "Zurück";
	
	private Command selectCommand = null;
	private Command backCommand = null;
	
	public NewGameDialog(UiManager uiManager) {
		super("Neues Spiel", Choice.IMPLICIT, new String[] {OPTION1, OPTION2, OPTION3}, null);
		this.uiManager = uiManager;
		selectCommand = new Command(SELECT, Command.ITEM, 1);
		// Because selectCommand is the select command, choosing an entry reaches commandAction as
		// this command.
		setSelectCommand(selectCommand);
		backCommand = new Command(BACK, Command.BACK, 2);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		// Events from any other Displayable are ignored.
		if (displayable != this) return;
		if (command == selectCommand) {
            // The chosen entry is matched by its label, so the OPTION constants serve both as the
            // shown text and as the key.
            String selectedItem = getString(getSelectedIndex());
			if(OPTION1.equals(selectedItem)) {
				// The level is set before startNewGame, so getLevel already returns it while the
				// new game dialog is built.
				uiManager.getGame().setLevel(1);
				uiManager.getGame().startNewGame(false);
			} else if(OPTION2.equals(selectedItem)) {
				uiManager.getGame().setLevel(2);
				uiManager.getGame().startNewGame(false);
			} else if(OPTION3.equals(selectedItem)) {
				uiManager.getGame().setLevel(3);
				uiManager.getGame().startNewGame(false);
			}
        } else if(command == backCommand) {
        	uiManager.showMainDialog();
        }
	}

}
