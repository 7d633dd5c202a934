package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Transport over a socket: each request goes out as a Packet (its number as
 * the channel), and a reader thread hands every packet that comes in to the context.
 */
public abstract class StreamTransport extends Transport implements Runnable
{
  protected DataInputStream in;
  protected DataOutputStream out;

  protected abstract void connect(int connectPort) throws Exception;

  protected abstract void closeSocket();

  public boolean accepts(Request req)
  {
    return state != 0;
  }

  /** Connects on the first request, then writes the request as a packet. */
  public synchronized void dispatch(Request req)
  {
    try
    {
      if (out == null)
      {
        connect(port);
        state = 3;
        new Thread(this).start();
      }
      expect(req);
      new Packet(req.number, req.type, req.data).write(out);
    }
    catch (Exception ex)
    {
      context.failed(req, ex);
    }
  }

  /** Reads the server's packets until the connection ends. */
  public void run()
  {
    final DataInputStream i = in;
    try
    {
      while (true)
      {
        final Packet p = new Packet();
        p.read(i);
        deliver(new Request(p.channel, p.type, p.payload));
      }
    }
    catch (IOException ex)
    {
      if (state == 3)
      {
        close();
        context.failed(null, ex);
      }
    }
  }

  /** Closes the connection. */
  public synchronized void close()
  {
    state = 0;
    closeSocket();
    in = null;
    out = null;
  }
}
