/*
 * Read-only text screen for one help chapter. Back returns to the help menu rather than the main
 * menu.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class HelpTextDialog extends TextBox implements CommandListener{

	private UiManager uiManager;
	private Command backCommand = null;
	
	public HelpTextDialog(UiManager uiManager) {
		// Starts with a maximum size of 1, which setText raises before each new text.
		super("Anleitung", null, 1, TextField.UNEDITABLE);
		this.uiManager = uiManager;

		backCommand = new Command("Zurück", Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void setText(String text) {
		// Must come before setString, which throws IllegalArgumentException for text longer than
		// the current maximum. The platform may grant a smaller maximum than requested.
		setMaxSize(text.length());
		setString(text);
	}
	
	public void commandAction(Command command,Displayable displayable) {
    	if(displayable != this)
    		return;
    	
		if(command == backCommand) {
			uiManager.showHelpDialog();
		}
	}
}
