package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/** Stops and closes every worker of a Server (001's SessionCloser in 016's names). */
final class Notifier extends Thread
{
  private final Server owner;

  Notifier(Server owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    synchronized (owner.workers)
    {
      Enumeration e = owner.workers.elements();
      while (e.hasMoreElements())
      {
        ((RequestHandler)e.nextElement()).running = false;
      }
      // close() removes the worker from the list: walk a copy
      e = ((Vector)owner.workers.clone()).elements();
      while (e.hasMoreElements())
      {
        ((RequestHandler)e.nextElement()).close();
      }
    }
  }
}
