import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the PingCanvas and runs its loop on a thread of its own, as PingCanvas is not a Runnable.
 */
public class Ping extends MIDlet {

    private PingCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new PingCanvas();
            new Thread() {
                public void run() {
                    canvas.run();
                }
            }.start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
