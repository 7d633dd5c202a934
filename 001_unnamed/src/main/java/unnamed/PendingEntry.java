package unnamed;

import java.util.Vector;

// Entry kept for a pending request number
public final class PendingEntry
{
  public boolean ready;
  public Vector  responses;

  PendingEntry(Integer num, Vector generation)
  {
    ready              = false;
    this.responses     = generation;
  }
}
