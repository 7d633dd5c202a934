/*
 * Settings list with four entries, a select command and a back command to the main menu. Entries
 * are recognised by their text, not by their position.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionDialog extends List implements CommandListener {

	private UiManager uiManager = null;

	private static final String OPTION1 = "OPTION 1";
	private static final String OPTION2 = "OPTION 2";
	private static final String OPTION3 = "OPTION 3";
	private static final String OPTION4 = "OPTION 4";
	private Command selectCommand = null;
	private Command backCommand = null;

	public OptionDialog(UiManager uiManager) {
		super("Einstellungen", List.IMPLICIT, new String[] { OPTION1, OPTION2,
				OPTION3, OPTION4 }, null);
		this.uiManager = uiManager;

		// Added as a soft-key command only, not set as the list's select command.
		selectCommand = new Command("Auswähl.", Command.ITEM, 1);
		addCommand(selectCommand);

		backCommand = new Command("Zurück", Command.BACK, 2);
		addCommand(backCommand);

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable != this)
			return;

		if (command == selectCommand) {
			// The text read here is compared with the OPTION constants the list was built from, so
			// renaming an entry means changing its constant.
			String selectedItem = getString(getSelectedIndex());
			if (selectedItem.equals(OPTION1)) {
			} else if (selectedItem.equals(OPTION2)) {
				uiManager.showMultiUserDialog();
			}
		} else if (command == backCommand) {
			uiManager.showMainDialog();
		}
	}
}
