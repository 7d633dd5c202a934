/*
 * MIDlet entry point that creates the game once, registers an SVG splash screen and an SVG main
 * menu with its UI manager, and then shows the splash.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import mgame.ui.SVGMainMenuDialog;

public class FreddyTheFishGUI extends MIDlet {

	FreddyTheFishGame game;

	protected void startApp() throws MIDletStateChangeException {
		// The platform calls startApp again when it resumes the MIDlet after a pause, so this
		// check keeps the existing game and its dialogs.
		if (game == null) {
			try {
				game = new FreddyTheFishGame(this);
				game.uiManager.setSplashDialog(new SVGSplashDialog(game.uiManager, null));
				game.uiManager.setMainMenuDialog(new SVGMainMenuDialog(game.uiManager));

				game.uiManager.showSplashDialog(Image.createImage("/StartFreddy.png"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	}
}
