/*
 * Tracks pending entries by request number and forgets them after two timer runs. A Timer thread
 * calls run every 90 seconds, starting at once. Each run takes a snapshot of the current keys and
 * removes the keys from the snapshot taken one run earlier. Every method is synchronized on the
 * reaper, so runs never interleave with lookups or inserts.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Periodically drops pending entries that have outlived two runs
public final class TimeoutReaper extends TimerTask
{
  private static int timeoutMillis = 90000;

  private Hashtable entries;
  private Vector generation;
  private Vector retired;

  TimeoutReaper()
  {
    this.entries    = new Hashtable();
    this.generation = new Vector();
    this.retired    = new Vector();
    // Scheduling in the constructor starts the timer thread as soon as the reaper exists.
    new Timer().schedule(this, 0, timeoutMillis);
  }

  final synchronized PendingEntry entryFor(Integer i)
  {
    if (!this.entries.containsKey(i))
    {
            // A new entry takes the current generation Vector as its responses list, and a fresh
            // Vector replaces it, so no two entries created here share a list.
            this.entries.put(i, new PendingEntry(i, this.generation));
      this.generation = new Vector();
    }
    return (PendingEntry)this.entries.get(i);
  }

  final synchronized PendingEntry pending(Integer i)
  {
    return (PendingEntry)this.entries.get(i);
  }

  public final synchronized void touch(Integer i)
  {
    entryFor(i);
    // The number goes into the generation list that the next new entry will receive.
    this.generation.addElement(i);
  }

  public final synchronized void run()
  {
    // the keys as they are now: a live enumeration would also drop entries made after this run
    retired.addElement(((Hashtable)entries.clone()).keys());
    // Keeping at most one older snapshot means an entry made at 10 s, with runs at 0, 90 and 180
    // s, appears in the 90 s snapshot and is removed at 180 s.
    while (retired.size() >= 2)
    {
            Enumeration e =
        (Enumeration)retired.elementAt(0);
      while (e.hasMoreElements())
      {
                Integer i =
          (Integer)e.nextElement();
        // Removes whatever entry holds that number now, even one created again after the snapshot.
        entries.remove(i);
      }
      retired.removeElementAt(0);
    }
  }
}
