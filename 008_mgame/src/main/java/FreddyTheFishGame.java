/*
 * Game subclass that gives the shared UI manager help chapter titles, help texts and a custom
 * about screen, and creates the canvas for each new game.
 */
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.ui.GameDialog;

public class FreddyTheFishGame extends Game {

	public FreddyTheFishGame(MIDlet midlet) {
		super(midlet);

		uiManager.setHelpChapters(new String[] {
				"Erste Schritte",
				"Anpassen",
				"Abenteuer",
				"Bedienung"
		});


		uiManager.setHelpTexts(new String[] {
				"Als erstes müssen Sie\n bla bla bla bla\n bla\n\n\nbla",
				"bla",
				"bla",
				"bla"
		});

		uiManager.setAboutDialog(new FreddyTheFishAbout(uiManager));
	}

	/**
	 * Game.startNewGame calls this every time, so each game starts on a new canvas.
	 */
	protected GameDialog getNewGameDialog() throws IOException {
		return new FreddyTheFishCanvas(this);
	}
}
