package unnamed;

import java.util.Enumeration;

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
        ls.running = false;
      }
      e = this.owner.sessions.elements();
      while (e.hasMoreElements())
      {
        ls = (SessionThread)e.nextElement();
        ls.close();
      }
    }
  }
}
