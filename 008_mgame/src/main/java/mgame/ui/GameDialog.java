/*
 * Base canvas for a game screen: a back command returns to the main menu, and gameState holds the
 * current phase that Game.isRunning reads.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;

import mgame.Game;

public class GameDialog extends GameCanvas implements CommandListener {
	
	Command backCommand;
	
	protected Game game;
	
	public static final int STATE_RUN = 1;
	public static final int STATE_LOST = 3;
	public static final int STATE_WIN = 4;
    
    /**
     * Starts at 0, which matches no STATE constant, so a new dialog counts as not running until a
     * subclass sets STATE_RUN.
     */
    protected int gameState;
	
    public GameDialog(Game game){
    	// True suppresses key events for the game keys, so subclasses read them by polling
    	// getKeyStates.
    	super(true);
    	
    	this.game = game;

		backCommand = new Command("Zurück", Command.BACK, 1);    	  
		addCommand(backCommand);
		setCommandListener(this);
    }
    
    public void commandAction(Command command,Displayable displayable) {
    	if(displayable != this)
    		return;
    	
    	if(command == backCommand) {
    		game.uiManager.showMainDialog();
    	}
    }
    
    public int getGameState() {
    	return gameState;
    }
}
