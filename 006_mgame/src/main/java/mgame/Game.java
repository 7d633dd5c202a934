/*
 * Holds the shared managers of a J2ME game and routes game starts and app lifecycle calls to them;
 * subclasses supply the game dialog, title music and splash image. The constructor builds the
 * option, UI, high-score and audio managers. A single-player start shows the dialog at once, while
 * a multiplayer start hands it to a community manager that is created on first use. Teardown
 * reaches audio, options and, if one exists, the community manager.
 */
package mgame;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import mgame.ui.GameDialog;
import mgame.ui.UiManager;

/**
 * Skeleton of a J2ME MIDlet game
 *
 */

public abstract class Game {

    public OptionManager optionManager;
    public UiManager uiManager;
    public HighScoreManager highScoreManager;
    public AudioManager audioManager;
    public CommunityManager communityManager = null;
    public MIDlet midlet;
    private GameDialog gameDialog = null;
    private boolean firstTime = true;

    public Game(MIDlet m) {
        midlet = m;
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
        // state 1: game running
        return gameDialog.getState() == GameDialog.STATE_RUN;
    }

    public void exitGame() {
        // Teardown must come first so the community manager can queue its logout before the MIDlet
        // is destroyed.
        destroyApp();
        midlet.notifyDestroyed();
    }

    public void startNewGame(boolean multiuser) {
        try {
            gameDialog = getNewGameDialog(multiuser);
            uiManager.setGameDialog(gameDialog);
            if (!multiuser) {
                uiManager.showGameDialog();
            } else {
                // Created once and reused, so its login session persists and a later multiplayer
                // start skips the login dialog.
                if (communityManager == null) {
                    communityManager = new CommunityManager(this);
                }
                communityManager.startNewGame(gameDialog);
            }
        } catch (Exception ex) {
            // Any failure, including an IOException from building the dialog, is shown to the user
            // rather than propagated.
            ex.printStackTrace();
            uiManager.showLastErrorDialog(ex.toString());
        }
    }

    public GameDialog getGameDialog() {
        return gameDialog;
    }

    public void startApp() {
        // startApp runs again on resume: the splash and title music belong to the first start only.
        if (firstTime) {
            firstTime = false;
            try {
                audioManager.playTitleMusic();
                uiManager.showSplashDialog(Image.createImage(Image.createImage(getSplashImage())));
            } catch (Exception ex) {
                // A missing splash image or music failure is only logged; the app keeps running
                // without a splash.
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
        if (communityManager != null) {
            communityManager.destroyApp();
        }
    }

    public void setMusicOn(boolean value) {
        // option 1: music
        if (value) {
            optionManager.set(OptionManager.OPTION_AUDIO_ON, "ON");
        } else {
            optionManager.set(OptionManager.OPTION_AUDIO_ON, "OFF");
            // Switching music off also stops playback, while switching it on only stores the
            // option here.
            audioManager.destroyApp();
        }
    }

    public void setVolume(int volume) {
        // option 2: volume
        optionManager.set(OptionManager.OPTION_AUDIO_VOLUME, String.valueOf(volume));
        audioManager.setVolume(volume);
    }

    protected abstract GameDialog getNewGameDialog(boolean multiuser) throws IOException;

    protected abstract String getTitleMusic();

    protected abstract String getSplashImage();
}
