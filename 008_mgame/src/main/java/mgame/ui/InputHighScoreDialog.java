/*
 * Form that shows a qualifying score and asks for a name. OK stores the score and the name through
 * the high-score manager and then shows the high-score list. setScore must run before the form is
 * shown, because the stored score comes only from that call.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class InputHighScoreDialog extends Form implements CommandListener {
	private UiManager uiManager;
	
	private long score;
	
	StringItem stringItem;
	
	TextField inputField;
	
	private Command okCommand;
	
	public InputHighScoreDialog(UiManager uiManager) {
		super("Neuer Highscore");
		this.uiManager = uiManager;
		
		stringItem = new StringItem("Ihr neuer Highscore", "", 
				Item.PLAIN);
		
		// Accepts any text up to 50 characters; an empty name is stored as entered.
		inputField = new TextField("Name:", "", 50, TextField.ANY);
		
		append(stringItem);
		append(inputField);
		
		okCommand = new Command("Ok", Command.OK, 1);
		addCommand(okCommand);
		setCommandListener(this);
	}
	
	public void setScore(long newScore) {
		score = newScore;
		stringItem.setText(String.valueOf(score));
	}
	
	public void commandAction(Command command,Displayable displayable) {
    	if(displayable != this)
    		return;
    	
		if(command == okCommand) {
				// inputField is not cleared here, so a form that is shown again still offers the
				// previous name.
				uiManager.getGame().highScoreManager.addScore(score,inputField.getString());
				uiManager.showHighScoreDialog();
		}
	}

}
