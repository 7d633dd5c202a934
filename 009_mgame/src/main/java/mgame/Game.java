/*
 * Abstract base that builds and owns the option, UI, high score and audio managers and connects
 * the MIDlet lifecycle to them. Subclasses supply the game canvas, the title music and the splash
 * image. startNewGame installs a fresh canvas in UiManager and shows it. Pause and destroy calls
 * are passed on to the audio and option managers.
 */
package mgame;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import mgame.ui.GameDialog;
import mgame.ui.UiManager;

public abstract class Game {

    private GameDialog gameDialog = null;
    private boolean firstTime = true;
    public OptionManager optionManager;
    public UiManager uiManager;
    public HighScoreManager highScoreManager;
    public AudioManager audioManager;
    public MIDlet midlet;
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

    public boolean isRunning() {
        // No game has been started yet, so nothing can be running.
        if (gameDialog == null) {
            return false;
        }
        // game state 1 means the game is running
        return (gameDialog.getGameState() == GameDialog.STATE_RUN);
    }

    public void exitGame() {
        // Players and the record store are closed before the MIDlet reports itself destroyed.
        destroyApp();
        midlet.notifyDestroyed();
    }

    public void startNewGame(boolean multiuser) {
        try {
            // If building the canvas throws, the previous canvas stays installed and the current
            // screen does not change.
            gameDialog = getNewGameDialog();
            uiManager.setGameDialog(gameDialog);
            uiManager.showGameDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void startApp() {
        // show the splash screen
        if (firstTime) {
            // startApp runs again on resume, so the splash shows only on the first start.
            firstTime = false;
            try {
                uiManager.showSplashDialog(Image.createImage(Image.createImage(getSplashImage())));
            } catch (Exception ex) {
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
        if (on) {
            optionManager.set(OptionManager.OPTION_AUDIO_ON, "ON");
        } else {
            optionManager.set(OptionManager.OPTION_AUDIO_ON, "OFF");
            // Turning music off closes every player, so the next play call rebuilds it; turning it
            // on starts nothing by itself.
            audioManager.destroyApp();
        }
    }

    public void setVolume(int volume) {
        optionManager.set(OptionManager.OPTION_AUDIO_VOLUME, String.valueOf(volume));
        // The value is stored in the options and also applied to the players that are already
        // open.
        audioManager.setVolume(volume);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    protected abstract GameDialog getNewGameDialog() throws IOException;

    protected abstract String getTitleMusic();

    protected abstract String getSplashImage();

    public int getLevel() {
        return level;
    }

}
