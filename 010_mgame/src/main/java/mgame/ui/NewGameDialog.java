/*
 * Lets the player choose between a single-player game and setting up a game with another player.
 * Back returns to the main menu.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class NewGameDialog extends List implements CommandListener {

	private UiManager uiManager = null;
	
	private static final String STANDARD = "1 Spieler";
	private static final String MULTIUSER = "Mitspieler";
	private static final String SELECT = "Auswähl.";
	private static final String BACK = "Zurück";
	private Command selectCommand = null;
	private Command backCommand = null;

	public NewGameDialog(UiManager uiManager) {
		super("Neues Spiel", List.IMPLICIT, new String[]{STANDARD, MULTIUSER}, null);
		this.uiManager = uiManager;

		selectCommand = new Command(SELECT, Command.ITEM, 1);
		// Becomes the list's select action, so picking an entry with the select key sends this
		// command to commandAction.
		setSelectCommand(selectCommand);
		
		backCommand = new Command(BACK, Command.BACK, 2);
		addCommand(backCommand);

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable != this)
			return;

		if (command == selectCommand) {
			// Entries are identified by their text. startNewGame builds a new game canvas on every
			// call and replaces the dialog of any game already in progress.
			String selectedItem = getString(getSelectedIndex());
			if (selectedItem.equals(STANDARD)) {
				uiManager.getGame().startNewGame(false);
			} else if (selectedItem.equals(MULTIUSER)) {
				uiManager.showMultiUserDialog();
			}
		} else if (command == backCommand) {
			uiManager.showMainDialog();
		}
	}
}
