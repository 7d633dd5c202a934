package unnamed;

import com.nokia.sm.params.Parameters;

/** Called whenever the parameter source is set up: checks it names the SNAP server. */
public final class Startup
{
  private static Parameters checked;

  private Startup()
  {
  }

  public static void check()
  {
    Parameters p = Parameters.getInstance();
    if (p != checked && p.get("SNAP-Mobile-Host") == null)
    {
      System.out.println("SNAP-Mobile-Host not set");
    }
    checked = p;
  }
}
