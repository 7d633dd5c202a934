/*
 * Builds the menu once and shows it; the null check stops a resume after pause from creating a
 * second menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WMASample
  extends MIDlet
{
  private MenuDialog dialog = null;
  
  public void startApp () {
    if (dialog == null) {
      dialog = new MenuDialog (this);
      Display.getDisplay (this).setCurrent (dialog);
    }
  }
  
  public void pauseApp () {
  
  }
  
  public void destroyApp (boolean u) {
  
  }
}
