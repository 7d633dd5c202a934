/*
 * Links the MIDlet lifecycle to a FreddyTheFishGame, creating it on the first start and forwarding
 * start, pause and destroy calls.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FreddyTheFishAUDIO extends MIDlet {
	FreddyTheFishGame game;

	protected void startApp() throws MIDletStateChangeException {

		// Reusing the existing game keeps its state when the platform starts the MIDlet again
		// after a pause.
		if (game == null) {
			game = new FreddyTheFishGame(this);
		}
		game.startApp();
	}

	protected void pauseApp() {
		game.pauseApp();
	}

	protected void destroyApp(boolean unconditional) throws
			MIDletStateChangeException {
		game.destroyApp();
	}

}
