import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;

/**
 * The network interface that sends and receives simulation events from the
 * server.  It forwards any new events, and inserts all returned events into
 * the Space.
 */
public class Synchronizer
  implements Runnable
{
  /**
   * Milliseconds between polls to the server.
   */
  public static final int POLL_INTERVAL = 1000;


  /**
   * Current time in Space ticks.
   */
  private int tick;


  /**
   * Midlet that owns this Synchronizer.
   */
  private SpaceWar midlet;


  /**
   * Space into which to insert events received from the server.
   */
  private Space space;


  /**
   * URL of poll servlet.
   */
  private String serverURL;


  /**
   * Thread that contacts the server.
   */
  private Thread pollThread;


  /**
   * Used by pollThread to check when it should terminate.
   */
  private volatile boolean isPolling;


  /**
   * Used by pollThread to check when it should next poll the server.
   */
  private long lastPollTime;


  /**
   * Used by pollThread to send the last server-provided token as its
   * hint for the next round of polling.
   */
  private int lastToken;


  /**
   * Create a Synchronizer that communicates with the specified
   * server, and pushes any generated events into the specified Space.
   */
  public Synchronizer(SpaceWar inMIDlet, Space inSpace, String inURL)
  {
    midlet = inMIDlet;
    space = inSpace;
    serverURL = inURL;

    pollThread = new Thread(this);
    lastPollTime = 0;
    lastToken = 0;
  }


  public void connect()
  {
    isPolling = true;
    // A thread runs only once: after a disconnect (pauseApp) a new one polls, unless the old one
    // is still in its loop and so carries on.
    if (!pollThread.isAlive()) {
      pollThread = new Thread(this);
      pollThread.start();
    }
  }


  public void disconnect()
  {
    isPolling = false;
  }


  /**
   * Returns the server-generated game tick.
   */
  public int getTick()
  {
    // The poll thread writes this value and the display thread reads it in paint.
    return tick;
  }


  /**
   * Send an HTTP poll to the server.  A POST carrying the pending
   * events is used when there are events to send (they are put back
   * if the server does not answer with 200), otherwise a GET.
   *
   * Returns the response token.
   */
  private int poll(int lastToken)
  throws IOException
  {
    int result = lastToken;
    HttpConnection connection = null;
    DataInputStream input = null;
    DataOutputStream output = null;

    try {
      String url = serverURL + "?token=" + lastToken;
      connection = (HttpConnection)Connector.open(url);
      Vector eventsToSend = null;

      // Pending events alternate a Long ID and a Plot, so the pair count is half the vector size.
      if (!space.pendingEvents.isEmpty()) {
        // Post the pending events.
        connection.setRequestMethod(HttpConnection.POST);
        output = new DataOutputStream(connection.openOutputStream());
        // The vector is swapped under the lock so new posts go to a fresh vector while this one is
        // sent.
        synchronized (space.pendingEvents) {
          eventsToSend = space.pendingEvents;
          space.pendingEvents = new Vector();
        }
        Enumeration e = eventsToSend.elements();
        // Request layout: tick, token, a short pair count, then per pair a long ID, a one-byte
        // length and the plot bytes. Plot data must stay within 127 bytes to be read back by
        // readByte.
        output.writeInt(tick);
        output.writeInt(lastToken);
        output.writeShort(eventsToSend.size() / 2);
        while (e.hasMoreElements()) {
          Long id = (Long)e.nextElement();
          Plot plot = (Plot)e.nextElement();
          byte data[] = plot.toBytes();
          output.writeLong(id.longValue());
          output.writeByte((byte)data.length);
          output.write(data);
        }
        output.flush();
      }
      else {
        // Read-only poll.
        connection.setRequestMethod(HttpConnection.GET);
      }

      if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
        if (eventsToSend != null) {
          // Unsent events go back ahead of any posted since the swap, which keeps their order.
          synchronized (space.pendingEvents) {
            for (Enumeration e = space.pendingEvents.elements(); e.hasMoreElements();)
            eventsToSend.addElement(e.nextElement());
            space.pendingEvents = eventsToSend;
          }
        }
        throw new IOException("HTTP response code: " + connection.getResponseCode() + " : " + connection.getResponseMessage());
      }

      // Reading in the updated data requires two passes:
      // first we parse the packet and turn it into a hash
      // table indexed by entity ID.  Then the events are
      // inserted into the Space on the display thread.

      final Hashtable idToEvents = new Hashtable();
      input = new DataInputStream(connection.openInputStream());
      // The response has the same layout: tick, new token, a short count, then the records.
      tick = input.readInt();
      result = input.readInt();

      short eventCount = input.readShort();
      for (int i = 0; i < eventCount; ++i) {
        Long id = new Long(input.readLong());
        // Events are grouped by ID, and the server's order is kept within each ID.
        Vector history = (Vector)idToEvents.get(id);
        if (history == null) {
          idToEvents.put(id, history = new Vector());
        }

        int eventSize = input.readByte();
        byte data[] = new byte[eventSize];
        input.readFully(data);
        history.addElement(new Plot(data));
      }

      // callSerially runs the insertion on the display thread, one after another with paint.
      Display.getDisplay(midlet).callSerially(new Runnable() {
        public void run() {
          for (Enumeration keys = idToEvents.keys(); keys.hasMoreElements();) {
            Long id = (Long)keys.nextElement();
            Vector events = (Vector)idToEvents.get(id);
            for (Enumeration e = events.elements(); e.hasMoreElements();)
            space.insertPlotForID((Plot)e.nextElement(), id);
          }

          // Insert a player entity if we don't have one.
          SpaceWar.playerEntity = midlet.getEntityForPlayer(SpaceWar.playerID);
          if (SpaceWar.playerEntity == null) {
            SpaceWar.playerEntity = new Ship();
            Random random = new Random();
            Plot plot = new Plot();
            // nextInt() % 25000 lies in -24999..24999, so each coordinate falls in 475001..524999.
            plot.x = 500000 + random.nextInt() % 25000;
            plot.y = 500000 + random.nextInt() % 25000;
            plot.dir = 0;
            plot.mag = 0;
            space.addEntity(SpaceWar.playerEntity);
            space.postEventForID(plot, SpaceWar.playerEntity.getID());
          }
        }
      });
    }
    catch (ClassCastException e) {
      // Connector.open returns a non-HTTP connection for other URL schemes, and the cast then
      // fails.
      throw new IllegalArgumentException("Not an HTTP URL");
    }
    finally {
      if (input != null) input.close();
      if (output != null) output.close();
      if (connection != null) connection.close();
    }

    return result;
  }


  /**
   * Do not invoke directly; allows the pollThread to call +poll+.
   */
  public void run()
  {
    while (isPolling) {
      // lastPollTime starts at 0, so the first poll runs at once. After that, polls start at least
      // POLL_INTERVAL apart, measured from the start of the previous poll.
      long diff = System.currentTimeMillis() - lastPollTime;
      if (diff > POLL_INTERVAL) {
        lastPollTime = System.currentTimeMillis();
        try {
          // After an IOException the old token is kept for the next attempt.
          lastToken = poll(lastToken);
        }
        catch (IOException ioe) {
          System.err.println("Error while polling: " + ioe);
          ioe.printStackTrace();
        }
      }
      else {
        try { Thread.sleep(POLL_INTERVAL - diff); }
        catch (InterruptedException exc) { }
      }
    }
  }
};
