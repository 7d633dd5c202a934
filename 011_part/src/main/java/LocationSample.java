import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class LocationSample extends MIDlet
{

   private LocationDialog dialog = null;

   public void startApp()
   {
      // startApp runs again after a pause, and this keeps a single dialog and listener.
      if (dialog == null)
      {
            dialog = new LocationDialog (this);
            Display.getDisplay (this).setCurrent (dialog);
      }
   }

   public void pauseApp()
   {
   }

   public void destroyApp (boolean unconditional)
   {
   }

}
