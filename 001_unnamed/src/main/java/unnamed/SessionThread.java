/*
 * Base for one session's worker thread, tied to the SessionManager that created it. init must run
 * before start: it sets the owner's connect port, marks the session running and registers the
 * request as awaiting answers. readPayload reads a response body and strips its settings line, and
 * close unregisters the session, shuts its streams and calls the subclass hook.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public abstract class SessionThread extends Thread
{
  /**
   * Volatile, so a stop set by SessionCloser on another thread is seen by this thread.
   */
  protected volatile boolean running;
  protected Request req;
  protected boolean closeReq;
  protected DataOutputStream out;
  protected DataInputStream in;
  private final SessionManager owner;

  protected SessionThread(SessionManager owner)
  {
    this.owner     = owner;
    this.req      = null;
    this.closeReq = false;
    this.out      = null;
    this.in       = null;
  }

  void init(Request req, boolean closeReq)
  {
    // A port of -1, which Transport.create sets when no valid port was given, falls back to 80.
    owner.connectPort = owner.port == -1 ? 80 : owner.port;
    running   = true;
    this.req  = req;
    this.closeReq = closeReq;
    owner.expect(req);
  }

  protected static byte[] readPayload(DataInputStream in, int len)
    throws Exception
  {
    byte[] b     = null;
    int    i     = 0;
        int    num   = 0;

    // A positive len reads exactly that many bytes; otherwise the body is everything up to the end
    // of the stream.
    if (len > 0)
    {
      b   = new byte[len];
      num = 0;
      while (i < len && num != -1)
      {
        num = in.read(b, i, len - i);
        // At end of stream num is -1, so i drops by one. The i + 1 in the message is then the
        // count actually read, for example 3 when the stream ended after three bytes.
        i += num;
      }
      if (num == -1)
      {
        throw new EOFException("Expected: " + len + " actual: " + (i + 1));
      }
    }
    else
    {
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();

      while (( num = in.read()) != -1)
      {
        bos.write(num);
      }
      b = bos.toByteArray();
    }
    return Transport.parseResponse(b);
  }

  protected abstract void onClose();

  final void close()
  {
    running = false;
    // Removes itself from the owner's list, so a caller walking that list while closing sessions
    // must walk a copy.
    owner.sessions.removeElement(this);
    if (in != null)
    {
      // Close failures are ignored, so one failing stream does not stop the rest of the shutdown
      // or the onClose call.
      try
      {
        in.close();
      }
      catch (IOException ex)

      {
      }
      finally
      {
        in = null;
      }
    }
    if (out != null)
    {
      try
      {
              out.close();
      }
      catch (IOException ex1)
      {
      }
      finally

      {
        out = null;
      }
    }
    // Runs last, after both streams are closed and cleared.
    onClose();
  }
}
