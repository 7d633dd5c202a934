/*
 * Base canvas for the game screens. It holds the game, a game state read and written through
 * synchronized methods, and a Back command that returns to the main menu. initFirstCall picks the
 * starting state. In multiuser mode the state is STATE_START and the net synchronizer is told the
 * game is starting; otherwise play begins in STATE_RUN. setLeader and setOpponentPosition have
 * empty bodies for subclasses to override.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;

import mgame.Game;

/**
 * Basisklasse für die Spielbildschirme.
 */
public class GameDialog extends GameCanvas implements CommandListener
{
	Command backCommand;
	protected Game game;
	public static final int STATE_START=0, STATE_RUN = 1, STATE_LOST = 3, STATE_WIN = 4, STATE_INTERRUPTED = 5;
	protected int gameState;
	protected boolean multiuser;
	
	public GameDialog(Game aGame, boolean multiuser)
	{
		// Passing true suppresses key events for the game keys, so subclasses read input by
		// polling getKeyStates.
		super(true);
		game = aGame;
		this.multiuser = multiuser;
		backCommand = new Command("Zurück", Command.BACK, 1);
		addCommand(backCommand);
		setCommandListener(this);
	}	
    public void commandAction(Command c, Displayable d) {
        // Commands that belong to any other displayable are ignored.
        if (d != this) return;
        if(c==backCommand)
        {
        	game.uiManager.showMainDialog();
        }
    }
    

	
    
    protected void initFirstCall()
   	{
    	if(multiuser)
		{
			
			// The state is set before starting() is called, so the synchronizer already sees
			// STATE_START.
			setState(STATE_START);		
			game.communityManager.netSynchronizer.starting();
		}
    	else
			setState(STATE_RUN);
   	}
	
	public synchronized void setState(int gameState)
	{	
		this.gameState = gameState;
	};
	public synchronized int getState() {
		return gameState;
	}
	
	public synchronized void setLeader(boolean leader)
	{
		
	};
	
	public void setOpponentPosition(int posx, int posy)
	{
		
	}
}
