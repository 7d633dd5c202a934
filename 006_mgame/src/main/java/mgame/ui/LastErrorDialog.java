/*
 * Read-only text box that shows an error message. Its single command, Beenden, ends the game
 * through the UI manager's Game.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class LastErrorDialog extends TextBox implements CommandListener {
    private UiManager uiManager = null;
    private Command exitCommand = null;

    
    public LastErrorDialog(UiManager uiManager, String errormsg) {
    	// The capacity equals the message length, so the whole text fits. errormsg must not be
    	// null.
    	super("Fehler", errormsg, errormsg.length(), TextField.UNEDITABLE);
        this.uiManager = uiManager;

        exitCommand = new Command("Beenden", Command.EXIT, 1);
        addCommand(exitCommand);
        setCommandListener(this);
    }
    public void commandAction(Command c, Displayable d) {
        if (d != this) return;

        if (c == exitCommand) {
            uiManager.getGame().exitGame();
        }
    }
}
