/*
 * Read-only form listing the stored high scores, numbered from 1, with a back command to the main
 * menu. Scores are read once in the constructor, so an existing instance does not show later
 * additions.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class HighScoreDialog extends Form implements CommandListener {
	private UiManager uiManager;

	private Command backCommand = new Command("Zurück", Command.BACK, 1);
	
	public HighScoreDialog(UiManager uiManager) {
		super("Highscore");
		this.uiManager = uiManager;
		
		String[] scores = uiManager.getGame().highScoreManager.getHighScores();
		
		// Ohne gespeicherte Einträge wird keine Liste geliefert
		if (scores != null) {
			for (int i = 0; i < scores.length; i++) {
				// Label i+1 with a dot, then the "name(score)" text; e.g. index 0 appears as "1."
				// followed by the best entry.
				StringItem stringItem = new StringItem(String.valueOf(i + 1)+".", scores[i], Item.PLAIN);
				append(stringItem);
			}
		}
		
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command command,Displayable displayable) {
		if(displayable != this)
    		return;
		if(command == backCommand) {
				uiManager.showMainDialog();
		}
	}
}
