package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

/** One HTTP request of a c transport: posts it, reads the answer, hands it on, closes. */
final class HttpSession extends SessionThread
{
  private final c owner;
  private HttpConnection connection;

  HttpSession(c owner)
  {
    super(owner);
    this.owner = owner;
  }

  public void run()
  {
    try
    {
      connection = owner.connect();
      out = connection.openDataOutputStream();
      out.write(req.data);
      out.flush();
      in = connection.openDataInputStream();
      final byte[] b = readPayload(in, (int)connection.getLength());
      if (running)
      {
        owner.state = 3;
        owner.deliver(new Request(req.number, connection.getResponseCode(), b));
      }
    }
    catch (Exception ex)
    {
      if (running)
      {
        owner.context.failed(req, ex);
      }
    }
    close();
  }

  /** What is left when the session closes: its connection. */
  protected void onClose()
  {
    final HttpConnection hc = connection;
    connection = null;
    if (hc != null)
    {
      try
      {
        hc.close();
      }
      catch (IOException ex)
      {
      }
    }
  }
}
