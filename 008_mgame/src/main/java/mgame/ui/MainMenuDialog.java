/*
 * Main menu list that sends each entry to the UI manager or the game by matching its visible text.
 * Each time the menu is shown it adds a "Fortfahren" entry at the top while a game is running and
 * removes it otherwise, so a running game can be resumed from here.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import mgame.Game;

public class MainMenuDialog extends List implements CommandListener, IMainMenuDialog {

	private UiManager uiManager;

	public MainMenuDialog(UiManager uiManager) {
		super("Hauptmenü", List.IMPLICIT, new String[] { "Neues Spiel",
				"Einstellungen", "Highscores", "Anleitung", "Info", "Beenden" }, null);
		this.uiManager = uiManager;

		// commandAction does not check which command fired, so every command it receives counts as
		// a selection of the highlighted entry.
		setSelectCommand(new Command("Auswähl.", Command.ITEM, 1));

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable != this)
			return;

		// Matched by text rather than index, because the inserted "Fortfahren" entry shifts every
		// position by one; e.g. "Highscores" is index 2 normally and 3 while a game runs.
		String selectedItem = getString(getSelectedIndex());
		if (selectedItem.equals("Neues Spiel")) {
			uiManager.showNewGameDialog();
		} else if (selectedItem.equals("Einstellungen")) {
			uiManager.showOptionDialog();
		} else if (selectedItem.equals("Highscores")) {
			uiManager.showHighScoreDialog();
		} else if (selectedItem.equals("Anleitung")) {
			uiManager.showHelpDialog();
		} else if (selectedItem.equals("Info")) {
			uiManager.showAboutDialog();
		} else if (selectedItem.equals("Fortfahren")) {
			uiManager.getGame().restartGame();
		} else if (selectedItem.equals("Beenden")) {
			uiManager.getGame().exitGame();
		}
	}

	/**
	 * The platform calls this whenever the list becomes visible. The size check keeps getString(0)
	 * from failing on an empty list. Checking entry 0 before inserting or deleting keeps at most
	 * one "Fortfahren" entry at the top, however often the menu is shown.
	 */
	public void showNotify() {
		Game game = uiManager.getGame();
		if (game == null)
			return;
		if (size() == 0)
			return;
		if (game.isRunning()) {
			String string = getString(0);
			if (!string.equals("Fortfahren"))
				insert(0, "Fortfahren", null);
		} else {
			String string = getString(0);
			if (string.equals("Fortfahren"))
				delete(0);
		}

	}
}
