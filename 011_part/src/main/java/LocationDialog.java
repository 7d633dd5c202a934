/*
 * Builds a form that reports on the device's Location API and then shows live position and
 * provider state. The constructor reads the API version property and, if one is present, makes a
 * single blocking fix and appends its coordinates, location-method flags and device orientation.
 * It then registers the form as the provider's listener, so later updates land in two text items
 * created just before. Any failure in that sequence ends it early and raises a modal alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.Orientation;
import javax.microedition.midlet.MIDlet;

public class LocationDialog extends Form
   implements CommandListener, LocationListener
{

   private MIDlet   midlet;
   private StringItem positionItem;
   private StringItem stateItem;

   public LocationDialog (MIDlet _midlet)
   {
      super ("Info");
      midlet = _midlet;
      addCommand (new Command ("ENDE", Command.BACK, 2));
      setCommandListener (this);
      append ("Location API:  ");
      String locationApi =
         System.getProperty ("microedition.location.version");
      // A null property means the device lacks the Location API, so none of the location classes
      // are touched.
      if (locationApi == null)
      {
         append ("No Location API\n");
      }
      else
      {
         append ("Version:" + locationApi + "\n");
         try
         {
            Criteria       cr = new Criteria();
            cr.setCostAllowed(true);

            LocationProvider lp   = LocationProvider.getInstance (cr);
            // Blocks for up to 10 seconds waiting for a fix; a timeout surfaces as an exception
            // handled below.
            Location         l    = lp.getLocation (10);
            Coordinates      c    = l.getQualifiedCoordinates();

            append ("    Coordinates:\n");
            append ("        Altitude  " + c.getAltitude() + "\n");
            append ("        Latitude  " + c.getLatitude() + "\n");
            append ("        Longitude " + c.getLongitude() + "\n");

            append ("    Methode:\n");
            // The method is a bit set and each flag is appended with no separator. For example,
            // satellite and terminal-based bits alone yield "unassistedSatelliteTerminalBased".
            int m = l.getLocationMethod();
            append ((m & Location.MTA_ASSISTED) != 0 ? "assisted"
                                                     : "unassisted");
            append ((m & Location.MTE_ANGLEOFARRIVAL) != 0 ? "AngleOfArrival"
                                                           : "");
            append ((m & Location.MTE_CELLID) != 0 ? "CellID" : "");
            append ((m & Location.MTE_SATELLITE) != 0 ? "Satellite" : "");
            append ((m & Location.MTE_SHORTRANGE) != 0 ? "ShortRange" : "");
            append ((m & Location.MTE_TIMEDIFFERENCE) != 0 ? "TimeDifference"
                                                           : "");
            append ((m & Location.MTE_TIMEOFARRIVAL) != 0 ? "TimeOfArrival"
                                                          : "");
            append ((m & Location.MTY_NETWORKBASED) != 0 ?
                    "NetworkBased\n" : "TerminalBased\n");

            Orientation o =  Orientation.getOrientation();
            append ("    Orientation:\n");
            append ("        Azimuth:" + o.getCompassAzimuth () + "\n");
            append ("        Roll:"    + o.getRoll () + "\n");
            append ("        Pitch:"   + o.getPitch() + "\n");

            // These items must exist before the listener is registered, since both callbacks write
            // into them without checking for null.
            positionItem = new StringItem ("Akt. Position:", "", Item.PLAIN);
            append (positionItem);
            stateItem = new StringItem ("State:", "", Item.PLAIN);
            append (stateItem);
            // Registering comes last, so callbacks can only arrive once every earlier step has
            // succeeded; -1 asks for the provider's default update interval.
            lp.setLocationListener (this, -1, 0, 0);
         }
         catch (Exception ex)
         {
            // Whatever was appended before the failure stays on the form; the exception text
            // appears only in the alert.
            Alert info = new Alert ("Exception", ex.toString(), null, null);
            info.setTimeout (Alert.FOREVER);
            // the alert is current at once, and this form follows it when it is dismissed
            Display.getDisplay (midlet).setCurrent (info, this);
         }
      }
   }

   public void commandAction (Command command, Displayable displayable)
   {
      // Only this form has the listener, and its sole command is the exit command, so any action
      // here ends the MIDlet.
      if (displayable == this)
      {
         midlet.notifyDestroyed();
      }
   }

   /**
    * Runs on each periodic update from the provider registered in the constructor.
    */
   public void locationUpdated (LocationProvider locationProvider,Location location)
   {
      Coordinates c = location.getQualifiedCoordinates();
      // invalid locations carry no coordinates
      if (c != null)
      {
         // Longitude is shown before latitude, separated by a single space.
         positionItem.setText (c.getLongitude() + " " + c.getLatitude());
      }
   }

   public void providerStateChanged (LocationProvider locationProvider, int state)
   {
      switch (state)
      {
         case LocationProvider.AVAILABLE:
            stateItem.setText ("AVAILABLE");
            break;
         case LocationProvider.TEMPORARILY_UNAVAILABLE:
            stateItem.setText ("TEMPORARILY_UNAVAILABLE");
            break;
         case LocationProvider.OUT_OF_SERVICE:
            stateItem.setText ("OUT_OF_SERVICE");
            break;
         // Unknown state codes leave the previous text unchanged.
         default:
            break;
      }
   }
}
