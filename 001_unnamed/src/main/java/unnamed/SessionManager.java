/*
 * Transport that serves each dispatched request on a new session thread and keeps the live
 * sessions in a shared list. Closing hands the shutdown to a SessionCloser thread.
 */
package unnamed;

import java.util.Vector;

public abstract class SessionManager extends Transport
{
  protected int connectPort;
  protected Vector sessions;

  protected SessionManager()
  {
    this.sessions = new Vector(3);
  }

  public final boolean accepts(Request req)
  {
    return true;
  }

  public final void close()
  {
    final SessionCloser sc = new SessionCloser(this);

    // Returns at once; the sessions are stopped asynchronously by the started thread.
    sc.start();
  }

  protected abstract SessionThread createSession();

  public final void dispatch(Request req)
  {
    // SessionCloser also locks this list, so it cannot run between adding a session and starting
    // it.
    synchronized (sessions)
    {
            final SessionThread sess = createSession();

      sessions.addElement(sess);
      // init must come before start, because it sets the port and registers the request as
      // pending.
      sess.init(req, false );
      sess.start();
    }
  }
}
