/*
 * Ties a MIDlet to managers for options, UI, high scores and audio, all built in the constructor,
 * and leaves the game screen, title music and splash image path to subclasses. The MIDlet
 * lifecycle calls startApp, pauseApp and destroyApp are forwarded here. startNewGame gets a fresh
 * GameDialog from the subclass, hands it to UiManager and shows it, and isRunning later reads that
 * dialog's state.
 */
package mgame;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import mgame.ui.GameDialog;
import mgame.ui.UiManager;

public abstract class Game {

	public OptionManager optionManager;
	public UiManager uiManager;
	public HighScoreManager highScoreManager;
	public AudioManager audioManager;
    public MIDlet midlet = null;
    private GameDialog gameDialog = null;
    private boolean firstTime = true;
    private int level; 
    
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
	
	/**
	 * Returns false until startNewGame has stored a dialog, and after that true only while that
	 * dialog reports STATE_RUN.
	 */
	public boolean isRunning() {
		if(gameDialog == null) {
			return false;
		} else if(gameDialog.getGameState() == GameDialog.STATE_RUN) {
			return true;
		} else {
			return false;
		}
	}
	
	public void exitGame() {
       // The managers are shut down first because the platform does not call the MIDlet's
       // destroyApp after notifyDestroyed.
       destroyApp();
       midlet.notifyDestroyed();
    }

    public void startNewGame(boolean multiuser) {
        try {
        	gameDialog = getNewGameDialog();
            uiManager.setGameDialog(gameDialog);
            uiManager.showGameDialog();
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    public void startApp() {
    	// startApp runs again on resume; the splash belongs to the first start only.
    	if(firstTime) {
    		firstTime = false;
	    	try {
	    		// The inner createImage loads the resource named by getSplashImage, and the outer
	    		// one makes an immutable copy of it. A missing resource is shown as an Alert.
	    		uiManager.showSplashDialog(Image.createImage(Image.createImage(getSplashImage())));
	    	} catch(Exception ex) {
	    		showException(ex);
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

    public void setMusicOn( boolean on ) {
        if( on ) {
        	optionManager.set(OptionManager.OPTION_AUDIO_ON, "ON");
        } else {
        	optionManager.set(OptionManager.OPTION_AUDIO_ON, "OFF");
        	// Turning music off also calls the audio manager's destroyApp, while turning it on
        	// only stores the option.
        	audioManager.destroyApp();
        }
    }
    
    public void setVolume(int volumeLevel) {
    	optionManager.set(OptionManager.OPTION_AUDIO_VOLUME, String.valueOf(volumeLevel));
    	audioManager.setVolume(volumeLevel);
    }
    
    public void setLevel(int level) {
    	this.level = level;
    }
    
    abstract protected GameDialog getNewGameDialog() throws IOException;
    
    abstract protected String getTitleMusic();
    
    abstract protected String getSplashImage();
    
    public int getLevel() {
    	return level;
    }
        
    public void showException(Exception e) {
    	Alert info = new Alert("Exception", e.toString(), null, null);
	    info.setTimeout(Alert.FOREVER);
	    Display.getDisplay(midlet).setCurrent(info);
	    e.printStackTrace();
    }

}
