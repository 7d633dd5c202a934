/*
 * Implicit list that offers a single-player or a multiplayer game. Choosing an entry calls
 * startNewGame with false or true, and Back returns to the main menu.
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
		super("Neues Spiel", List.IMPLICIT, new String[] {STANDARD, MULTIUSER}, null);
        this.uiManager = uiManager;
 
        selectCommand = new Command(SELECT, Command.ITEM, 1);
        // setSelectCommand makes choosing an item fire selectCommand, so commandAction receives
        // that command as c.
        setSelectCommand(selectCommand);
        backCommand = new Command(BACK, Command.BACK, 2);
        addCommand(backCommand);
       
        setCommandListener(this);
	}
	
    public void commandAction(Command c, Displayable d) {
        if (d != this) return;

        if (c == selectCommand) 
        {       	
         	// The chosen entry's text is compared with the constants. For example, index 1 gives
         	// "Mitspieler", which calls startNewGame(true).
         	String action = this.getString(this.getSelectedIndex());
         	
			if(STANDARD.equals(action))
				uiManager.getGame().startNewGame(false);
			else if(MULTIUSER.equals(action))
				uiManager.getGame().startNewGame(true);
        }
        else if(c == backCommand)
        {
        	uiManager.showMainDialog();
        }
    }

}
