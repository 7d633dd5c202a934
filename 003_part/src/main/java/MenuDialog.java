/*
 * Shows an implicit list menu for the MIDlet and acts on the chosen entry. Picking ENDE asks the
 * MIDlet to end, and picking SMS Senden opens a message connection through Connector and closes it
 * again. An IOException from that is printed, not shown on screen.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;

public class MenuDialog
  extends List
  implements CommandListener
{
  public MIDlet midlet;
  
  public MenuDialog(MIDlet midlet) {
    super ("AudioTest", List.IMPLICIT, new String[] {"SMS Senden", "SMS Empfangen", "ENDE"}, null);
    
    this.midlet = midlet;
    // In an IMPLICIT list, choosing an entry fires this select command, so commandAction runs once
    // per choice.
    setSelectCommand(new Command ("AUSWAHL", Command.OK, 1));
    setCommandListener (this);
  }
  
  public void commandAction (Command c, Displayable d) {
    if (d != this) {
      return;
    }
    
    // Matching goes by entry text, so renaming an entry in the constructor array needs the same
    // change here.
    String selItem = getString (getSelectedIndex ());
    
    if (selItem.equals ("ENDE"))
      midlet.notifyDestroyed ();
    else if (selItem.equals ("SMS Senden")) {
      sendSMS ();
    }
  }
  
  private void showException (Exception e) {
    Alert alert = new Alert ("Exception", e.toString (), null, null);
    alert.setTimeout (Alert.FOREVER);
    Display.getDisplay (midlet).setCurrent (alert);
  }
  
  private void sendSMS () {
    try {
      MessageConnection messageconn = (MessageConnection) Connector.open ("SMS://12345678");
      messageconn.close ();
    }
    catch (IOException e) {
    	e.printStackTrace();
    }
  }
  
}
