import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Beispiel für das Verwenden der GameCanvas-Klasse.
 */
public class Ping extends MIDlet {

    private PingCanvas canvas = null;

    /**
     * Die MIDlet-Methode startApp().
     */
    protected void startApp() throws MIDletStateChangeException {
        // The canvas is created only once, so a resume after pauseApp keeps the score and the ball
        // position.
        if (canvas == null){
            canvas = new PingCanvas(this);
        }
        Display display = Display.getDisplay(this);
        display.setCurrent(canvas);
    }
    
    /**
     * Die MIDlet-Methode pauseApp().
     */
    protected void pauseApp() {
        // Keine Taetigkeit, wenn das Spiel pausieren soll.
    }

    /** 
     * Die MIDlet-Methode destroyApp().
     * Die Methode bleibt leer, da wir hier nichts aufräumen müssen.
     */
    protected void destroyApp(boolean unconditional) 
        throws MIDletStateChangeException {
        // Aufräumen nicht notwendig.
    }
    
    /**
     * Hilfsfunktion zum Beenden der Anwendung.
     */
    public void quit() {
        try {
            // The platform does not call destroyApp after notifyDestroyed, so it is called here
            // first.
            destroyApp(false);
            notifyDestroyed();
        } catch (MIDletStateChangeException e) {
            // Bei einem Fehler tun wir nichts
        }
    }
}
