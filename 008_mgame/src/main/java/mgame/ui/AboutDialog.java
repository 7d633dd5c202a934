/*
 * Canvas base for the about screen. It adds a back command to the main menu and paints nothing
 * itself, so subclasses override paint to draw the content.
 */
package mgame.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class AboutDialog extends Canvas implements CommandListener{

	private Command backCommand = null;
	private UiManager uiManager;

	public AboutDialog(UiManager uiManager) {
		this.uiManager = uiManager;

		backCommand = new Command("Zurück", Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}
	
	public void commandAction(Command command, Displayable displayable) {
		// Only the back command fired on this canvas leads to the main menu; other commands are
		// ignored.
		if(command == backCommand && displayable == this)
			uiManager.showMainDialog();
	}
	
    protected void paint(Graphics g){};
}
