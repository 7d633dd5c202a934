/*
 * Base for the network transports. create picks and configures an implementation for a protocol,
 * and the request bookkeeping links dispatch to answers. expect registers a request number with a
 * lazily made TimeoutReaper, deliver stores an incoming answer in that number's entry and wakes
 * waiters, and await blocks until an answer arrives or the wait ends. parseResponse strips an
 * optional bracketed settings line from a response body and copies its values into the global
 * Parameters.
 */
package unnamed;

import com.nokia.sm.params.Parameters;

import java.io.UnsupportedEncodingException;

public abstract class Transport
{
  /**
   * create sets this to 1, and isReady reports true only for 3.
   */
  protected int state;
  protected Config context;
  protected String host;
  protected int port;
  private TimeoutReaper reaper;

  protected Transport()
  {
  }

  public abstract void close();
  public abstract void dispatch(Request v);
  public abstract boolean accepts(Request req);
  public final boolean isReady()
  {
    if (state == 3)
    {
      return true;
    }
    return false;
  }

  public static Transport create(Config context, String protocol,
     String port) throws ClassNotFoundException, InstantiationException,
       IllegalAccessException
  {
    Transport t = null;
    final String microEditionProfiles =
      System.getProperty("microedition.profiles");

    // The microedition.profiles system property is present on MIDP devices, where only TCP and
    // HTTP are offered; elsewhere UDP is also available. Protocol names match case-insensitively,
    // so tcp and TCP pick the same class.
    if (microEditionProfiles != null)
    {
            if (protocol.toUpperCase().equals("TCP"))
            {
                t = (Transport)Class.
                    forName("unnamed.e").newInstance();
            }
            else if (protocol.toUpperCase().equals("HTTP"))
            {
                t = (Transport)Class.forName("unnamed.c").newInstance();
            }
        }
    else
    {
            if (protocol.toUpperCase().equals("TCP"))
            {
                t = (Transport)Class.
                    forName("com.nokia.sm.ftl.io.TCPHandlerSeImpl").newInstance();
            }
            else if (protocol.toUpperCase().equals("HTTP"))
            {
                t = (Transport)Class.
                    forName("com.nokia.sm.ftl.io.HTTPHandlerSeImpl").newInstance();
            }
            else if (protocol.toUpperCase().equals("UDP"))
            {
                t = (Transport)Class.
                    forName("com.nokia.sm.ftl.io.UDPHandlerSeImpl").newInstance();
            }
        }

    String host = null;
    int i = -1;

    // A missing or non-numeric port leaves -1, which SessionThread.init later turns into 80.
    if (port != null)
    {
      try
      {
        i = Integer.parseInt(port);
      }
      catch (NumberFormatException nfe)
      {
      }
    }
    Parameters p = Parameters.getInstance();

    // The host comes only from the global parameters, not from the arguments.
    host = p.get("SNAP-Mobile-Host");

    t.context = context;
    t.state   = 1;
    t.port    = i;
    t.host    = host;
    return t;
  }

  /**
   * Synchronized, so concurrent first calls create only one reaper, and so only one timer thread,
   * per transport.
   */
  private synchronized TimeoutReaper reaper()
  {
    if (reaper == null)
    {
      reaper = new TimeoutReaper();
    }
    return reaper;
  }

  /** Keeps a place for the answers to req until they come or the reaper drops it. */
  protected final void expect(Request req)
  {
    // Integer keys compare by value, so a new Integer with the same number finds this entry in
    // later lookups.
    reaper().entryFor(new Integer(req.number));
  }

  /** Keeps a message under its request number, if that request is pending, and hands it to the context. */
  protected final void deliver(Request answer)
  {
    // Answers for numbers that are not pending, or that the reaper has already dropped, are still
    // passed to the context below.
    final PendingEntry p = reaper().pending(new Integer(answer.number));
    if (p != null)
    {
      // Setting ready under the entry's lock pairs with await's check, so an answer that arrives
      // before the wait begins is not missed.
      synchronized (p)
      {
        p.responses.addElement(answer);
        p.ready = true;
        p.notifyAll();
      }
    }
    context.received(answer);
  }

  /**
   * Waits up to ms for the answer to a dispatched request; the entry's
   * responses hold the answers. Null when req is not pending (never sent, or dropped as stale).
   */
  public final PendingEntry await(Request req, long ms) throws InterruptedException
  {
    final PendingEntry p = reaper().pending(new Integer(req.number));
    if (p != null)
    {
      synchronized (p)
      {
        // If the answer has already arrived, the wait is skipped. With ms of 0, Object.wait waits
        // without limit. A timed-out wait still returns the entry, so callers must check ready.
        if (!p.ready)
        {
          p.wait(ms);
        }
      }
    }
    return p;
  }

  static byte[] parseResponse(byte[] b)
      throws NumberFormatException
  {
    byte[] retval = b;
    Parameters p = Parameters.getInstance();

    try
    {
      // the first line starts with a numeric status; an optional
      // second line in brackets carries settings and is cut out
      String s = new String(b, "UTF-8");
      int l0 = s.indexOf('\n');

      if (l0 != -1)
      {
        // The status code is the text before the first space on the first line, or the whole first
        // line if it has no space. A non-numeric code throws NumberFormatException to the caller.
        int sp = s.indexOf(" ");
        if (sp == -1 || sp > l0)
        {
          sp = l0;
        }
        Integer.parseInt(s.substring(0, sp));
        int l;
        // Any bracketed second line is cut out, whether or not it starts with [set].
        if (s.length() > l0 + 1 && s.charAt(l0 + 1) == '['
            && (l = s.indexOf('\n', l0 + 1)) != -1)
        {
            String status = s.substring(l0 + 1, l);
            int length = status.length();

            // Settings are two-digit hex fields after the five-character [set] tag, so
            // [set]030A0F0205 sets rtry 3, ltim 10, stim 15, dlay 2 and count 5. A line longer
            // than 15 characters also sets stat.
            if (status.startsWith("[set]"))
            {
              p = Parameters.getInstance();
              p.set("rtry", "" + Integer.parseInt(status.substring(5,
                7), 16));
              p.set("ltim", "" +
                Integer.parseInt(status.substring(7, 9), 16));
              p.set("stim", "" +
                Integer.parseInt(status.substring(9, 11), 16));
              p.set("dlay", "" +
                Integer.parseInt(status.substring(11, 13), 16));
              p.set("count", "" +
                Integer.parseInt(status.substring(13, 15), 16));
              if (length > 15)
              {
                p.set("stat", "" +
                  Integer.parseInt(status.substring(15, 17), 16));
              }
            }
              // Keeps the first line and everything from the second newline on, dropping the first
              // newline and the bracketed text. For 200\n[x]\nbody, l0 is 3 and l is 7, and the
              // result is 200\nbody.
              retval = new byte[b.length - (l - l0)];
              System.arraycopy(b, 0 , retval, 0, l0);
              System.arraycopy(b, l, retval, l0, retval.length - l0);
          }
        }
      }
      catch (UnsupportedEncodingException uee)
      {
      }
      return retval;
  }
}
