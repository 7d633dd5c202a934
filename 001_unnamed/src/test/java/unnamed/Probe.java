package unnamed;

import javax.microedition.midlet.MIDlet;

/** The smallest MIDlet: gives the library's tests a host with app properties. */
public class Probe extends MIDlet {
    protected void startApp() {
        javax.microedition.lcdui.Display.getDisplay(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
