/*
 * Opens a socket on its own thread so the opener can wait on lock with its own time limit; the
 * result lands in connection or error, unless the opener set abandoned first.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/** Opens the socket of a TCP transport; the opener waits on lock, and may abandon it. */
final class ConnectAttempt extends Thread
{
  final Object lock;
  SocketConnection connection;
  Exception error;
  boolean abandoned;
  private final Transport owner;
  private final int port;

  ConnectAttempt(Transport owner, Object lock, int port)
  {
    this.owner = owner;
    this.lock = lock;
    this.port = port;
    // The thread starts in the constructor, so the attempt is already under way when the opener
    // begins to wait.
    start();
  }

  public void run()
  {
    SocketConnection sc = null;
    Exception ex = null;
    try
    {
      sc = (SocketConnection)Connector.open("socket://" + owner.host + ":" + port);
    }
    catch (Exception x)
    {
      ex = x;
    }
    synchronized (lock)
    {
      // Checking abandoned under the same lock as publishing means a socket that opens after the
      // opener left is closed here, not leaked.
      if (abandoned)
      {
        if (sc != null)
        {
          try
          {
            sc.close();
          }
          catch (IOException x)
          {
          }
        }
        return;
      }
      connection = sc;
      error = ex;
      lock.notifyAll();
    }
  }
}
