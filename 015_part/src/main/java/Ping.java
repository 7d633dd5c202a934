/*
 * Entry point of the game. startApp creates one PingCanvas on first use and makes it current, and
 * quit ends the MIDlet through destroyApp followed by notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Ping extends MIDlet {
    private PingCanvas canvas = null;

    protected void startApp() throws MIDletStateChangeException {
        // Only the first startApp creates the canvas, so a resume keeps its current state.
        if( null == this.canvas ) {
            this.canvas = new PingCanvas( this );
        }
        Display display = Display.getDisplay( this );
        display.setCurrent( this.canvas );
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    public void quit() {
        try {
            // A throw from destroyApp skips notifyDestroyed, so the MIDlet keeps running.
            this.destroyApp( false );
            this.notifyDestroyed(); // end midlet
        } catch (MIDletStateChangeException e) {
            // Destruction was refused; keep running.
        }
    }
}
