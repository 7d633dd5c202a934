/*
 * HTTP session manager for MIDP. connect opens the connection on a helper thread running this
 * object's run and waits up to ten seconds on a shared lock, so a blocking open cannot hold the
 * caller past that limit. run stores either the opened POST connection or the exception in fields
 * that connect reads after the wait. Each dispatched request gets an HttpSession.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class c extends SessionManager implements Runnable
{
  private Object lock = new Object();
  private HttpConnection connection;
  private Exception error;

  // Opens the connection on a separate thread and waits up to ten seconds
  HttpConnection connect()
    throws Exception
  {
    final long connectionStart = System.currentTimeMillis();
    final long connectionTimeout = 1000 * 10;
    long time = 0;

    synchronized (lock)
    {
      error = null;
      final Thread t = new Thread(this);

      // Starting the thread while holding lock means run cannot notify until wait has released
      // lock, so the wake-up is not lost.
      t.start();
      try
      {
        lock.wait(connectionTimeout);
      }
      catch (InterruptedException e)
      {
      }
    }
    time = System.currentTimeMillis();
    // The timeout is judged by elapsed time, not by whether run finished, so a connection that
    // completes right at the limit is closed and discarded.
    if (time - connectionStart >= connectionTimeout)
    {
            final HttpConnection hc = this.connection;
            if (hc != null)
            {
            try
              {
      hc.close();
              }
              catch (IOException ex)
              {
              }
              this.connection = null;
            }
      throw new Exception("Timeout connecting to socket");
    }
    if (error != null)
    {
      throw error;
    }
    return connection;
  }

  public void run()
  {
      try
      {
        // The address is built from the transport's host and the connect port set by
        // SessionThread.init. The final true asks the platform to raise timeout exceptions.
        this.connection =
          (HttpConnection)Connector.open("http://" + host + ":" +
            connectPort + "/perl/sm?", Connector.READ_WRITE, true);
        this.connection.setRequestMethod(HttpConnection.POST);
        // Asks the server to close the connection after one exchange.
        this.connection.setRequestProperty("Connection", "close");
      }
      catch (Exception e)
      {
              // connect rethrows this error on the waiting thread.
              error = e;
      }
    // the opener waits on lock: it must be free while the open blocks, or the wait cannot time out
    synchronized (lock)
    {
      lock.notifyAll();
    }
  }

  protected final SessionThread createSession()
  {
    return new HttpSession(this);
  }
}
