/*
 * Base class for a game: the constructor creates the option, UI, high-score and audio managers,
 * and subclasses supply the game canvas, title music and splash image. The MIDlet forwards its
 * lifecycle here; the first startApp plays the title music and shows the splash, and startNewGame
 * builds a fresh dialog, hands it to the UI manager and shows it.
 */
package mgame;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import mgame.ui.GameDialog;
import mgame.ui.UiManager;

public abstract class Game {
	public OptionManager optionManager;

	public UiManager uiManager;
	public HighScoreManager highScoreManager;
	public AudioManager audioManager;

	public MIDlet midlet;

	private GameDialog gameDialog = null;

	/**
	 * Limits the title music and splash to the first startApp, so a resume after a pause does not
	 * replay them.
	 */
	private boolean firstTime = true;

	public Game(MIDlet midlet) {
		this.midlet = midlet;

		optionManager = new OptionManager();
		uiManager = new UiManager(this);
		highScoreManager = new HighScoreManager(this);
		audioManager = new AudioManager(this);
	}

	public void restartGame() {
		uiManager.showGameDialog();
	}

	public boolean isRunning() {
		// No game dialog exists until startNewGame succeeds, so nothing counts as running before
		// then.
		if (gameDialog == null) {
			return false;
		}
		else {
			// game state 1 means running
			return gameDialog.getGameState() == GameDialog.STATE_RUN;
		}
	}

	public void exitGame() {
		destroyApp();
		midlet.notifyDestroyed();
	}

	public void startNewGame(boolean multiuser) {
		try {
			gameDialog = getNewGameDialog();
			uiManager.setGameDialog(gameDialog);
			uiManager.showGameDialog();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected abstract GameDialog getNewGameDialog() throws IOException;

	public void startApp() {
		if(firstTime) {
			firstTime = false;
			try {
				audioManager.playTitleMusic();
				uiManager.showSplashDialog(Image.createImage(Image.createImage(getSplashImage())));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void pauseApp() {
		audioManager.pauseApp();
	}

	public void destroyApp() {
		audioManager.destroyApp();
		optionManager.destroyApp();
	}

	public void setMusicOn(boolean on) {
		// option 1 is the music setting
		if (on) {
			optionManager.set(OptionManager.OPTION_AUDIO_ON, "ON");
		}
		else {
			optionManager.set(OptionManager.OPTION_AUDIO_ON, "OFF");
			// Switching music off also calls the audio manager's destroyApp, the same call made
			// when the app shuts down.
			audioManager.destroyApp();
		}
	}

	public void setVolume(int volume) {
		// option 2 is the volume setting
		optionManager.set(OptionManager.OPTION_AUDIO_VOLUME, String.valueOf(volume));
		audioManager.setVolume(volume);
	}
	protected abstract String getTitleMusic();
	protected abstract String getSplashImage();
}
