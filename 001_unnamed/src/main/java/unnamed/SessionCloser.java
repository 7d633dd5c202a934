/*
 * Shuts down every session of a manager on its own thread. While holding the session list, it
 * first clears each session's running flag and then closes each session.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

final class SessionCloser extends Thread
{
  private final SessionManager owner;

  SessionCloser(SessionManager owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    synchronized (this.owner.sessions)
    {
      Enumeration e = this.owner.sessions.elements();
      SessionThread ls = null;

      while (e.hasMoreElements())
      {
        ls = (SessionThread)e.nextElement();
        // Clearing every flag before any close means no session is still marked running once the
        // first close begins.
        ls.running = false;
      }
      // close() removes the session from the list: walk a copy so none is skipped
      e = ((Vector)this.owner.sessions.clone()).elements();
      while (e.hasMoreElements())
      {
        ls = (SessionThread)e.nextElement();
        ls.close();
      }
    }
  }
}
