/*
 * TCP transport for MIDP. connect opens a socket with a 16-second limit, sets its options and
 * opens data streams on it, and closeSocket releases the socket. The open is handed to a
 * ConnectAttempt that receives a lock and the port, and openSocket reads the attempt's connection,
 * error and abandoned fields after waiting.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.SocketConnection;

public class e extends StreamTransport
{
  private SocketConnection socket;

  private SocketConnection openSocket(int connectPort)
    throws Exception
  {
    final Object lock = new Object();
    ConnectAttempt attempt = null;
    SocketConnection sc = null;
    long time = 0;
    final long connectionStart = System.currentTimeMillis();
    final long connectionTimeout = 1000 * 16;

    synchronized (lock)
    {
            // The attempt is created while lock is held, so anything it does under lock must wait
            // until wait releases it, and a notify cannot come too early.
            attempt = new ConnectAttempt(this, lock, connectPort);
      try
      {
        lock.wait(connectionTimeout);
      }
      catch (InterruptedException ie)
      {
      }
    }
    time = System.currentTimeMillis();
    // Elapsed time decides the timeout. On expiry, any connection the attempt already made is
    // closed and the attempt is marked abandoned, both under the attempt's lock.
    if (time - connectionStart >= connectionTimeout)
    {
      synchronized (attempt.lock)
      {
            sc = attempt.connection;
            if (sc != null)
            {
            try
              {
      sc.close();
              }
              catch (IOException ex)
              {
              }
              attempt.connection = null;
            }
      attempt.abandoned = true;
      }
      throw new IOException("Timeout connecting to socket");
    }
    // An error raised by the attempt surfaces here on the calling thread.
    if (attempt.error != null)
    {
      throw attempt.error;
    }
    return attempt.connection;
  }

  protected final void closeSocket()
  {
    if (socket != null)
    {
      try
      {
              socket.close();
      }
      catch (IOException ex)
      {
      }
      // Cleared even when close fails, so a later closeSocket does nothing.
      socket = null;
    }
  }

  protected final void connect(int connectPort)
    throws Exception
  {
    socket = openSocket(connectPort);
    // DELAY 0 turns off the small-write delay, and LINGER 5 lets close wait up to five seconds to
    // send pending data.
    socket.setSocketOption(SocketConnection.DELAY, 0);
    socket.setSocketOption(SocketConnection.LINGER, 5);
    in  = socket.openDataInputStream();
    out = socket.openDataOutputStream();
  }
}
