/*
 * Supplies the game-specific parts of the framework: help chapters and texts, an about dialog, the
 * canvas for each new game, and the resource paths of the title music and splash image.
 */
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.ui.GameDialog;

public class FreddyTheFishGame extends Game {
	public FreddyTheFishGame(MIDlet midlet) {
		super(midlet);
		uiManager.setHelpChapters(new String[] {"Erste Schritte", "Anpassen","Abenteuer","Bedienung"});
		uiManager.setHelpTexts(new String[] {"Als erstes müssen Sie\n bla bla bla bla\n bla\n\n\nbla","bla","bla","bla"});

		uiManager.setAboutDialog(new FreddyTheFishAbout(uiManager));
	}

	/**
	 * Game.startNewGame calls this for every new game, so each game gets a fresh canvas; an
	 * IOException here is caught and printed there.
	 */
	protected GameDialog getNewGameDialog() throws IOException  {
		return new FreddyTheFishCanvas(this);
	}
	protected String getTitleMusic() {
		return "/FreddyTheme.mid";
	}
	protected String getSplashImage() {
		return "/StartFreddy.png";
	}
}
