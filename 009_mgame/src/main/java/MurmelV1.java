import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MurmelV1 is the MIDlet entry point; it delegates the lifecycle calls
 * to a MurmelGame.
 */
public class MurmelV1 extends MIDlet
{   
    MurmelGame game;
    
    protected void startApp() throws MIDletStateChangeException
    {
        // startApp can run again after pauseApp, so the game is created once and reused.
        if (game == null)
            game = new MurmelGame(this);

        game.startApp();
    }

    protected void pauseApp()
    {
        // This assumes startApp has already created the game.
        game.pauseApp();
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        // The game is null when the MIDlet is destroyed before its first startApp.
        if (game != null)
            game.destroyApp();
    }
}
