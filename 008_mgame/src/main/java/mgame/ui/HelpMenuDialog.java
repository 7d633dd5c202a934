/*
 * Help chapter menu built from the given titles. Choosing a chapter passes its index to the UI
 * manager to show the text, and back returns to the main menu.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class HelpMenuDialog extends List implements CommandListener {

	private UiManager uiManager;
	private static final String SELECT = "Auswähl.";
	private static final String BACK = "Zurück";
	private Command selectCommand = null;
	private Command backCommand = null;

	public HelpMenuDialog(UiManager uiManager, String[] chapters) {
		// The List constructor throws if chapters is null or holds a null entry. The null image
		// array makes the entries text only.
		super("Anleitung", List.IMPLICIT, chapters, null);
		this.uiManager = uiManager;

		selectCommand = new Command(SELECT, Command.ITEM, 1);
		addCommand(selectCommand);
		// The list's own select action (the select key) then delivers selectCommand too.
		setSelectCommand(selectCommand);

		backCommand = new Command(BACK, Command.BACK, 2);
		addCommand(backCommand);

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable != this)
			return;

		if (command == selectCommand) {
			// Index in the order of the chapters array, e.g. the third title gives 2;
			// getSelectedIndex returns -1 only when the list is empty.
			int selectedItem = getSelectedIndex();
			uiManager.showHelpText(selectedItem);
		} else if (command == backCommand) {
			uiManager.showMainDialog();
		}
	}
}
