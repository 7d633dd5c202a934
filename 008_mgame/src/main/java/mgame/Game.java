/*
 * Abstract base for a game: it owns the UI manager and the high-score manager, gets a fresh game
 * dialog from the subclass for each new game, and reports whether that dialog is running. The UI
 * manager is built before highScoreManager is set, so its constructor must not use that field.
 */
package mgame;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import mgame.ui.GameDialog;
import mgame.ui.UiManager;

public abstract class Game {
	public UiManager uiManager;
	public HighScoreManager highScoreManager;
	
	public MIDlet midlet;
	
	private GameDialog gameDialog = null;
	
	public Game(MIDlet midlet){
		this.midlet = midlet;
		uiManager = new UiManager(this);
		highScoreManager = new HighScoreManager(this);
	}

	public void restartGame() {
		uiManager.showGameDialog();
	}
	
	/**
	 * Returns false before the first game starts; after that, true only while the current dialog
	 * reports STATE_RUN.
	 */
	public boolean isRunning() {
		if(gameDialog == null)
			return false;
		return gameDialog.getGameState() == GameDialog.STATE_RUN;
	}
	
	public void exitGame() {
		midlet.notifyDestroyed();
	}
	
	public void startNewGame(boolean multiuser) {
		try {
			gameDialog = getNewGameDialog();
			uiManager.setGameDialog(gameDialog);
			uiManager.showGameDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    protected abstract GameDialog getNewGameDialog() throws IOException;
}
