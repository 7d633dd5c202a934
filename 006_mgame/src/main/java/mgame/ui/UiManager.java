/*
 * Switches the MIDlet's Display between the game's screens. Most dialogs are created on their
 * first show and reused afterwards, so their contents persist between visits; the high-score and
 * error dialogs are built anew on each call. The game, splash, main-menu and about screens can be
 * injected through setters before they are shown. Help chapters and texts must be set before the
 * help menu or a help text is opened.
 */
package mgame.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import mgame.Game;

public class UiManager {
	private Game game;
	/**
	 * Set only through setGameDialog; showGameDialog shows whatever was set there.
	 */
	private GameCanvas gameDialog;

	private IMainMenuDialog  mainMenuDialog = null;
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
	private LoginDialog loginDialog = null;
	
	/**
	 * Filled by the setters. showHelpText indexes helpTexts directly, so the id must be within its
	 * bounds.
	 */
	String[] helpChapters, helpTexts;
	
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
	public static final String LOGIN = "Login";
	
	public UiManager(Game aGame) {
		game = aGame;
	}

	/**
	 * Display.getDisplay returns the MIDlet's single Display, so each call replaces the screen
	 * that was current before.
	 */
	private void setCurrentDialog(Displayable dialog) {
		Display display = Display.getDisplay(game.midlet);
		display.setCurrent(dialog);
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

	/**
	 * One text dialog is reused and its text is replaced on each call. An id outside helpTexts
	 * throws ArrayIndexOutOfBoundsException.
	 */
	void showHelpText(int id) {
		if (helpTextDialog == null) {
			helpTextDialog = new HelpTextDialog(this);
		}
		helpTextDialog.setText(helpTexts[id]);
		
		setCurrentDialog(helpTextDialog);
	}
	
	public void setGameDialog(GameCanvas  aGameDialog) {
		gameDialog = aGameDialog;
	}
	public void showGameDialog() {
		setCurrentDialog(gameDialog);
	}

	public void setSplashDialog(SplashDialog mySplashDialog) {
		splashDialog = mySplashDialog;
	}
	/**
	 * The image is used only when the splash is first created. A later call, or a splash injected
	 * through setSplashDialog, ignores it. This method calls Display directly instead of going
	 * through setCurrentDialog.
	 */
	public void showSplashDialog(Image image) {
		if (splashDialog == null) {
			splashDialog = new SplashDialog(this,image);
		}
		Display.getDisplay( game.midlet ).setCurrent( splashDialog );
	}

	public void setMainMenuDialog(IMainMenuDialog mainMenuDialog) {
		this.mainMenuDialog = mainMenuDialog;
	}
	/**
	 * Falls back to MainMenuDialog when none was injected. The cast requires the injected menu to
	 * be a Displayable, and the menu's showNotify is called explicitly after it is made current.
	 */
	public void showMainDialog() {
		if (mainMenuDialog == null) {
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
		// Built anew on every call, unlike the cached dialogs.
		HighScoreDialog dialog = new HighScoreDialog(this);
		setCurrentDialog(dialog);
	}

	public void showInputHighScoreDialog(long score) {
		if (inputHighScoreDialog == null) {
			inputHighScoreDialog = new InputHighScoreDialog(this);
		}
		// The score is stored on the reused dialog before it is shown, overwriting the score from
		// the previous call.
		inputHighScoreDialog.setScore(score);
		setCurrentDialog(inputHighScoreDialog);
	}

	void showHelpDialog() {
		if (helpMenuDialog == null) {
			// Chapters are passed only when the menu is constructed. A later setHelpChapters call
			// does not change a menu that already exists.
			helpMenuDialog = new HelpMenuDialog(this,helpChapters);
		}
		setCurrentDialog(helpMenuDialog);
	}


	void showAboutDialog() {
		if (aboutDialog == null) {
			aboutDialog = new AboutDialog(this);
		}
		setCurrentDialog(aboutDialog);
	}
	public void setAboutDialog(AboutDialog dialog) {
		aboutDialog = dialog;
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
	/**
	 * The same form is reused, so its entries and any changes made by an earlier Login press
	 * remain.
	 */
	public void showLoginDialog() {
		if (loginDialog == null) {
			loginDialog = new LoginDialog(this);
		}
		setCurrentDialog(loginDialog);
	}
	public void showLastErrorDialog(String msg) {
		// A new dialog is created for each message.
		LastErrorDialog dialog = new LastErrorDialog(this, msg);
		setCurrentDialog(dialog);
	}

}
