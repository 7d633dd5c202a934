/*
 * Connects the MIDlet lifecycle to a MurmelGame.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MurmelV2 extends MIDlet  {

    MurmelGame game;

    public MurmelV2() {
    }

    protected void startApp() throws MIDletStateChangeException {
        // The game is created only on the first startApp, so resuming after a pause reuses it.
        if (game == null) {
            game = new MurmelGame(this);
        }
        game.startApp();
    }

    protected void pauseApp() {
        game.pauseApp();
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        game.destroyApp();
    }
}
