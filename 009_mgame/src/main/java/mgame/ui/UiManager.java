/*
 * Central navigator: every screen change goes through setCurrentDialog on the MIDlet's Display.
 * Most dialogs are created on first request and cached, so their state and constructor-time
 * contents persist between visits. The game can inject its own game canvas, main menu, splash and
 * about screens. Help chapters and texts must be set before the help screens are first shown.
 */
package mgame.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import mgame.Game;

public class UiManager {

    private Game game;
    private GameCanvas gameDialog;
    private IMainMenuDialog mainMenuDialog = null;
    private NewGameDialog newGameDialog = null;
    private HelpTextDialog helpTextDialog = null;
    private HelpMenuDialog helpMenuDialog = null;
    private InputHighScoreDialog inputHighScoreDialog = null;
    private SplashDialog splashDialog = null;
    private OptionDialog optionDialog = null;
    private AboutDialog aboutDialog = null;
    private SystemInfoDialog systemInfoDialog = null;
    private OptionMusicDialog optionMusicDialog = null;
    private OptionVolumeDialog optionVolumeDialog = null;
    String[] helpChapters;
    String[] helpTexts;
    public static final String SELECT = "Auswähl.";
    public static final String NEW_GAME = "Neues Spiel";
    public static final String OPTIONS = "Einstellungen";
    public static final String HIGHSCORE = "Highscores";
    public static final String HELP = "Anleitung";
    public static final String ABOUT = "Info";
    public static final String EXIT = "Beenden";
    public static final String RESTART = "Fortfahren";
    public static final String BACK = "Zurück";
    public static final String OK = "Ok";
    public static final String SYSINFO = "System-Info";

    public UiManager(Game game) {
        this.game = game;
    }

    private void setCurrentDialog(Displayable aDialog) {
        // Display.getDisplay returns the single Display of this MIDlet, so any dialog shown here
        // replaces the current screen.
        Display.getDisplay(game.midlet).setCurrent(aDialog);
    }

    public Game getGame() {
        return game;
    }

    public void setHelpChapters(String[] chapters) {
        helpChapters = chapters;
    }

    public void setHelpTexts(String[] texts) {
        helpTexts = texts;
    }

    void showHelpText(int selectedItem) {
        if (helpTextDialog == null) {
            helpTextDialog = new HelpTextDialog(this);
        }
        // selectedItem indexes helpTexts directly, so setHelpTexts must have been called and the
        // index must be in range.
        helpTextDialog.setText(helpTexts[selectedItem]);
        setCurrentDialog(helpTextDialog);
    }

    public void setGameDialog(GameCanvas aGameDialog) {
        this.gameDialog = aGameDialog;
    }

    public void showGameDialog() {
        // Shows whatever setGameDialog last installed; Game.startNewGame sets it before calling
        // this.
        setCurrentDialog(gameDialog);
    }

    public void setSplashDialog(SplashDialog splashDialog) {
        this.splashDialog = splashDialog;
    }

    public void showSplashDialog(Image image) {
        if (splashDialog == null) {
            // The image is used only when the splash is first created; later calls show the
            // existing splash and ignore the argument.
            splashDialog = new SplashDialog(this, image);
        }
        Display.getDisplay(game.midlet).setCurrent(splashDialog);
    }

    public void setMainMenuDialog(IMainMenuDialog menuDialog) {
        this.mainMenuDialog = menuDialog;
    }

    public void showMainDialog() {
        if (mainMenuDialog == null) {
            // Falls back to the default MainMenuDialog when the game has not injected its own.
            mainMenuDialog = new MainMenuDialog(this);
        }
        setCurrentDialog((Displayable) mainMenuDialog);
        mainMenuDialog.showNotify();
    }

    void showOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this);
        }
        setCurrentDialog(optionDialog);
    }

    void showHighScoreDialog() {
        // A new HighScoreDialog is built on each visit instead of being cached.
        setCurrentDialog(new HighScoreDialog(this));
    }

    public void showInputHighScoreDialog(long score) {
        if (inputHighScoreDialog == null) {
            inputHighScoreDialog = new InputHighScoreDialog(this);
        }
        // The cached dialog is reused, and the new score is set before it is shown.
        inputHighScoreDialog.setScore(score);
        setCurrentDialog(inputHighScoreDialog);
    }

    void showHelpDialog() {
        if (helpMenuDialog == null) {
            // The chapters are passed only at creation, so a later setHelpChapters does not reach
            // a menu that already exists.
            helpMenuDialog = new HelpMenuDialog(this, helpChapters);
        }
        setCurrentDialog(helpMenuDialog);
    }

    void showAboutDialog() {
        if (aboutDialog == null) {
            aboutDialog = new AboutDialog(this);
        }
        setCurrentDialog(aboutDialog);
    }

    /**
     * A dialog injected here replaces the one showAboutDialog would otherwise create.
     */
    public void setAboutDialog(AboutDialog aboutDialog) {
        this.aboutDialog = aboutDialog;
    }

    void showMultiUserDialog() {
    }

    void showNewGameDialog() {
        if (newGameDialog == null) {
            newGameDialog = new NewGameDialog(this);
        }
        setCurrentDialog(newGameDialog);
    }

    void showSystemInfoDialog() {
        if (systemInfoDialog == null) {
            systemInfoDialog = new SystemInfoDialog(this);
        }
        setCurrentDialog(systemInfoDialog);
    }

    void showOptionMusic() {
        if (optionMusicDialog == null) {
            optionMusicDialog = new OptionMusicDialog(this);
        }
        setCurrentDialog(optionMusicDialog);
    }

    void showOptionVolume() {
        if (optionVolumeDialog == null) {
            optionVolumeDialog = new OptionVolumeDialog(this);
        }
        setCurrentDialog(optionVolumeDialog);
    }
}
