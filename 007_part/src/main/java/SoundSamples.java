/*
 * Entry point of the MIDlet: creates the menu once and shows it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SoundSamples
    extends MIDlet
{
    private MenuDialog dialog = null;

    public SoundSamples() {
    }

    public void startApp() {
        // The null check keeps the existing menu when startApp runs again after a pause.
        if (dialog == null) {

            dialog = new MenuDialog(this);

            Display.getDisplay(this).setCurrent(dialog);
        }
    }
    
    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
