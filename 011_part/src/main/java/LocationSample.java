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
            // after an exception the dialog has made its alert current, which stays
            if (Display.getDisplay (this).getCurrent () == null)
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
