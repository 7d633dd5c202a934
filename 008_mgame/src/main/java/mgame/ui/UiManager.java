/*
 * Switches the MIDlet's display between the game's screens, building most dialogs on first request
 * and reusing the same instance afterwards. Dialogs call back into the show methods to move
 * between screens, and reach the Game through getGame for exit and restart. Setters let callers
 * inject a prebuilt dialog, which then replaces the default built on demand. Other setters supply
 * the help chapters and texts that the help dialogs read. The help data and the game canvas have
 * to be set before the methods that show them are called.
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
    
    /**
     * helpTexts is indexed by the selected help menu item, so it needs an entry for each item the
     * help menu offers.
     */
    String[] helpChapters;
    String[] helpTexts;
    
    /**
     * Labels shown on screen; SELECT has the same text as the command added by SVGMainMenuDialog.
     */
    public final static String SELECT = "Auswähl.";
    public final static String NEW_GAME = "Neues Spiel";
    public final static String OPTIONS = "Einstellungen";
    public final static String HIGHSCORE = "Highscores";
    public final static String HELP = "Anleitung";
    public final static String ABOUT = "Info";
    public final static String EXIT = "Beenden";
    public final static String RESTART = "Fortfahren";
    public final static String BACK = "Zurück";
    public final static String OK = "Ok";

    public UiManager(Game game) {
        this.game = game;
    }

    private void setCurrentDialog(Displayable aDialog) {
        // Every screen change goes through the Display of the game's MIDlet.
        Display.getDisplay(game.midlet).setCurrent(aDialog);
    }

    public Game getGame() {
        return game;
    }

    public void setHelpChapters(String[] aHelpChapters) {
        helpChapters = aHelpChapters;
    }

    public void setHelpTexts(String[] texts) {
        helpTexts = texts;
    }

    void showHelpText(int selectedItem) {
        if (helpTextDialog == null) {
            helpTextDialog = new HelpTextDialog(this);
        }
        // The text is set on each call, so the reused dialog shows the chapter just chosen.
        helpTextDialog.setText(helpTexts[selectedItem]);
        setCurrentDialog(helpTextDialog);
    }

    public void setGameDialog(GameCanvas aGameDialog) {
        this.gameDialog = aGameDialog;
    }

    public void showGameDialog() {
        setCurrentDialog(gameDialog);
    }

    public void setSplashDialog(SplashDialog splashDialog) {
        this.splashDialog = splashDialog;
    }

    public void showSplashDialog(Image image) {
        if (splashDialog == null) {
            // The image is used only when the splash is first built; later calls ignore it and
            // reshow the existing screen.
            splashDialog = new SplashDialog(this, image);
        }
        Display.getDisplay(game.midlet).setCurrent(splashDialog);
    }

    public void setMainMenuDialog(IMainMenuDialog aMenuDialog) {
        this.mainMenuDialog = aMenuDialog;
    }

    public void showMainDialog() {
        if (mainMenuDialog == null) {
            // Falls back to MainMenuDialog unless another implementation, such as
            // SVGMainMenuDialog, was injected; the cast requires that implementation to be a
            // Displayable.
            mainMenuDialog = new MainMenuDialog(this);
        }
        setCurrentDialog((Displayable)mainMenuDialog);
        // Called after setCurrent on every visit, so the menu can refresh itself each time it is
        // shown.
        mainMenuDialog.showNotify();
    }

    void showOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new OptionDialog(this);
        }
        setCurrentDialog(optionDialog);
    }

    void showHighScoreDialog() {
        // Unlike the other dialogs, a new high score dialog is built on every visit.
        setCurrentDialog(new HighScoreDialog(this));
    }

    public void showInputHighScoreDialog(long score) {
        if (inputHighScoreDialog == null) {
            inputHighScoreDialog = new InputHighScoreDialog(this);
        }
        // The score is updated on each call before the reused dialog is shown.
        inputHighScoreDialog.setScore(score);
        setCurrentDialog(inputHighScoreDialog);
    }
    
    void showHelpDialog() {
        if (helpMenuDialog == null) {
            // helpChapters is passed only when the menu is first built, so setHelpChapters has to
            // come before the first showHelpDialog.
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

    public void setAboutDialog(AboutDialog aDialog) {
        aboutDialog = aDialog;
    }
    
    void showMultiUserDialog() {
    }

    void showNewGameDialog() {
        if (newGameDialog == null) {
            newGameDialog = new NewGameDialog(this);
        }
        setCurrentDialog(newGameDialog);
    }

}
