import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * The replicated simulation-based MIDlet.
 */
public class SpaceWar
  extends MIDlet
  implements CommandListener
{
  /**
   * Milliseconds between discrete simulation ticks.
   */
  public static final int MILLIS_PER_TICK = 100;


  /**
   * Pointer to self; MIDlets are singletons by definition.
   * This is used by other classes to access tightly-coupled
   * functionality in the MIDlet.
   */
  public static SpaceWar instance = null;


  /**
   * Our unique player ID.  This is initially a randomly generated
   * number that we save to (and restore from) persistent storage.
   */
  public static int playerID;


  /**
   * Entity this player controls in the Space.
   */
  public static Entity playerEntity;


  /**
   * Our instance of the Display class.  This is the class that
   * controls access to the LCD screen.  In a MIDP application,
   * only one MIDlet can have access to the screen at any given
   * time.  We store the current MIDlet's Display in a variable
   * and use setCurrent() to grab/release access to the screen.
   */
  Display display;


  /**
   * Our default Exit command.  This lets the user exit the MIDlet
   * using whatever hard/softkey mapping the underlying device
   * supports.
   */
  Command exitCmd;


  /**
   * The Space whose contents we are displaying.
   */
  Space space;


  /**
   * Canvas capable of displaying the contents of space.
   */
  SpaceCanvas canvas;


  /**
   * Synchronizer which sends and receives moves from server.
   */
  Synchronizer synchronizer;


  /**
   * Timer used to schedule RepaintTasks.
   */
  private Timer repaintTimer;


  /**
   * Create the replicated SpaceWar midlet and initialize its internal data.
   */
  public SpaceWar()
  {
    // This must be set before the canvas exists, because SpaceCanvas.paint reads
    // instance.synchronizer.
    instance = this;

    space = new Space();
    canvas = new SpaceCanvas(space);
    playerEntity = null;

    // Without a Game-Server property there is no synchronizer, and every use of it checks for
    // null.
    String host = getAppProperty("Game-Server");
    if (host != null) {
      synchronizer = new Synchronizer(this, space, host);
    }
    else {
      System.out.println("No Game-Server specified.");
    }

    if (!readPrefs()) {
      // Bits 16 to 31 of the clock become the upper half of the ID.
      playerID = (int)(System.currentTimeMillis() >> 16);
      // The short cast adds 16 random bits as a signed value, so a negative one borrows from the
      // upper half: 0x12340000 + (-1) gives 0x1233FFFF.
      playerID = (playerID << 16) + (short)new Random().nextInt();
      writePrefs();
    }
  }


  /**
   * Called by the AMS to start the MIDlet.  This method can start
   * several times during the MIDlet lifetime depending on what the
   * user and the AMS does.
   */
  public void startApp()
  {
    // startApp can run many times, but display is null only on the first, so the command is added
    // once.
    if (display == null) {
      display = Display.getDisplay(this);

      exitCmd = new Command("Exit", Command.EXIT, 0);
      canvas.addCommand(exitCmd);
      canvas.setCommandListener(this);
    }

    display.setCurrent(canvas);
    // pauseApp cancels the previous Timer, and a cancelled Timer cannot schedule again, so each
    // start needs a new one.
    repaintTimer = new Timer();
    repaintTimer.schedule(new RepaintTask(this), 0, MILLIS_PER_TICK);

    if (synchronizer != null) {
      synchronizer.connect();
    }
  }


  /**
   * Called by the AMS to pause the MIDlet.  This occurs when the
   * MIDlet is interrupted by an action from the UI that does not
   * shut it down, such as a phone call or SMS message.
   */
  public void pauseApp()
  {
    // Null when the AMS pauses or destroys the MIDlet before startApp ran.
    if (repaintTimer != null) repaintTimer.cancel();

    if (synchronizer != null) {
      synchronizer.disconnect();
    }
  }


  /**
   * Called by the AMS to destroy the MIDlet.  After return from
   * this function, the MIDlet object should be GCed.  Any
   * persistent settings should be made here, and short-duration
   * operations such as stopping threads and streams (especially
   * network streams) should occur here.
   */
  public void destroyApp(boolean unconditional)
  {
    // Destroying does the same work as pausing and also ends the canvas's input timer. The player
    // ID was already saved when it was first generated.
    pauseApp();
    canvas.inputTimer.cancel();
  }


  /**
   * Handle the Exit command with the AMS' help.
   *
   * @param c Command selected by the user.
   * @param d Screen on which the command was invoked.
   */
  public void commandAction(Command c, Displayable d)
  {
    if (c == exitCmd) {
      destroyApp(true);
      notifyDestroyed();
    }
  }


  /**
   * Return the Entity controlled by the specified player, or
   * null if none are found.
   */
  public Entity getEntityForPlayer(int playerID)
  {
    for (Enumeration e = space.entities(); e.hasMoreElements();) {
      Entity entity = (Entity)e.nextElement();
      // Only entities whose ID carries the ship bit count as a player's controlled entity.
      if (entity.isOwnedBy(playerID) && (entity.getID() & Entity.TYPE_SHIP) != 0)
      return entity;
    }

    return null;
  }


  /**
   * Attempt to read user preferences from persistent storage.
   * Returns true if reading was successful.
   */
  private boolean readPrefs()
  {
    try {
      boolean result = false;

      // Passing true creates the store if it is missing. Record 1 holds the player ID as a 4-byte
      // int.
      RecordStore store = RecordStore.openRecordStore("spacewar.prefs", true);
      try {
        byte data[] = store.getRecord(1);
        if (data != null) {
          DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
          playerID = input.readInt();
          result = true;
        }
      }
      catch (InvalidRecordIDException notfound) {
        // A new store has no record 1, so this path makes the constructor generate an ID.
        System.err.println("readPrefs: no existing record");
      }
      catch (IOException ioe) {
        System.err.println("readPrefs: error on read: " + ioe);
        ioe.printStackTrace();
      }
      store.closeRecordStore();
      return result;
    }
    catch (Throwable t) {
      System.err.println("readPrefs: unexpected error: ");
      t.printStackTrace();
    }
    return false;
  }


  /**
   * Attempt to write user preferences to persistent storage.
   * Returns true if writing was successful.
   */
  private boolean writePrefs()
  {
    try {
      RecordStore store = RecordStore.openRecordStore("spacewar.prefs", true);
      if (store != null) {
        try {
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          DataOutputStream output = new DataOutputStream(bytes);
          output.writeInt(playerID);
          output.flush();
          byte data[] = bytes.toByteArray();
          // A next record ID of 1 means nothing was ever added, so addRecord creates record 1.
          // Otherwise record 1 is overwritten.
          if (store.getNextRecordID() == 1)
          store.addRecord(data, 0, data.length);
          else
          store.setRecord(1, data, 0, data.length);
        }
        finally {
          // Closed also when adding or setting the record fails, e.g. on a full storage.
          store.closeRecordStore();
        }
        return true;
      }
      else {
        System.err.println("writePrefs: openRecordStore returned null");
      }
    }
    catch (Throwable t) {
      System.err.println("writePrefs: unexpected exception: ");
      t.printStackTrace();
    }

    return false;
  }
};
