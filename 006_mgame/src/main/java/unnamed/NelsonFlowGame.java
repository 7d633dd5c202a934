/*
 * Concrete game that supplies the Game base with test help texts, the canvas for a new game, and
 * the resource paths of the title music and the splash image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.ui.GameDialog;

public class NelsonFlowGame extends Game {

	public NelsonFlowGame(MIDlet aMidlet) {
		super(aMidlet);
		//nur testweise Daten
		uiManager.setHelpChapters(new String[] { "Erste Schritte", "Anpassen", "Abenteuer", "Bedienung" });
		uiManager.setHelpTexts(new String[] { 
				"Als erstes müssen Sie\n bla bla bla bla\n bla\n\n\nbla", "bla", "bla", "bla" });
	}

	@Override
	protected GameDialog getNewGameDialog(boolean multiuser) throws IOException 
	{
		// The multiuser choice from the new-game menu is passed through to the canvas.
		return new NelsonFlowCanvas(this,multiuser);
	}

	@Override
	protected String getTitleMusic() {
		return "/FreddyTheme.mid";
	}
	@Override
	protected String getSplashImage()
	{
		return "/StartNelsonFlow.png";
	}
}
