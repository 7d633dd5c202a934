package com.nokia.sm.net;

import com.nokia.sm.params.Parameters;
import com.nokia.sm.util.StringTokenizer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Base64;
import unnamed.Config;
import unnamed.PendingEntry;
import unnamed.Request;
import unnamed.Transport;

/**
 * The SNAP client: the web service (login, logout) over HTTP, the game session over TCP, where the server
 * answers under the request's number and pushes events. Host and ports come from Parameters
 * (SNAP-Mobile-Host, SNAP-Mobile-HTTP-Port, SNAP-Mobile-TCP-Port). An answer is a status line "code text"
 * (0: OK) and key=value lines; an error code reaches the listeners before the call returns null. A call
 * the network cannot carry throws.
 */
public class ServerComm
{
    /** no answer in time (also the server's answer when a quick match finds no partner) */
    public static final int CMD_TIMEOUT = 762;

    // game session packet types; events come with their ItemList id as type
    private static final int CONNECT = 1, RANDOM_START = 2, GAME_PACKET = 3, GAME_STOP = 4;
    private static final long WEB_TIMEOUT = 30000, MATCH_TIMEOUT = 60000;

    private final Vector listeners = new Vector();
    private final Hashtable failures = new Hashtable();
    private Transport web, game;
    private volatile boolean joined;
    private int number;
    private String webSessionID, snapSessionID;

    private final Config context = new Config()
    {
        public void received(Request answer)
        {
            if (answer.type == ItemList.GAME_PACKET)
            {
                gamePacket(answer.data);
            }
        }

        public void failed(Request req, Exception error)
        {
            if (req != null)
            {
                failures.put(new Integer(req.number), error);
            }
            else
            {
                // the game session broke: the next game call connects again
                joined = false;
            }
        }
    };

    public void addSnapEventListener(SnapEventListener l)
    {
        listeners.addElement(l);
    }

    public void removeSnapEventListener(SnapEventListener l)
    {
        listeners.removeElement(l);
    }

    /** @return webSessionID, impsSessionID, snapSessionID, snapUserID; null on an error */
    public ItemList extendedLogin(String user, String pass, int gcid, String presence, boolean flag)
        throws IOException
    {
        if (web == null)
        {
            web = transport("HTTP", "SNAP-Mobile-HTTP-Port");
        }
        ItemList il = result(call(web, 0, "extendedLogin\ngcid=" + gcid + "\nauth="
            + Base64.encode(user + ":" + pass) + "\npresence=" + presence + "\n", WEB_TIMEOUT));
        if (il != null)
        {
            webSessionID = il.getString("webSessionID");
            snapSessionID = il.getString("snapSessionID");
        }
        return il;
    }

    /** Waits until the server puts this player into a game room with others: gameRoomID, members. */
    public ItemList randomStart(String lobby, int lobbyMaxUsers, int gameRoomMaxUser) throws IOException
    {
        if (!join())
        {
            return null;
        }
        return result(call(game, RANDOM_START, "randomStart\nlobbyID=" + lobby + "\nlobbyMaxUsers="
            + lobbyMaxUsers + "\ngameRoomMaxUser=" + gameRoomMaxUser + "\n", MATCH_TIMEOUT));
    }

    /** Leaves the game room; the categories (null: none) go to the server's records. */
    public void gameStop(int gcid, String category1, String value1, String category2, String value2,
        String category3, String value3, String category4, String value4, String presence) throws IOException
    {
        if (!join())
        {
            return;
        }
        String[] cv = {category1, value1, category2, value2, category3, value3, category4, value4, "presence",
            presence};
        StringBuffer sb = new StringBuffer("gameStop\ngcid=" + gcid + "\n");
        for (int i = 0; i < cv.length; i += 2)
        {
            if (cv[i] != null && cv[i + 1] != null)
            {
                sb.append(cv[i]).append('=').append(cv[i + 1]).append('\n');
            }
        }
        result(call(game, GAME_STOP, sb.toString(), WEB_TIMEOUT));
    }

    /** Sends data to the other players in the game room; it reaches them as a GAME_PACKET event. */
    public void sendGamePacket(byte[] data) throws IOException
    {
        if (join())
        {
            Request req = new Request(next(), GAME_PACKET, data);
            game.dispatch(req);
            check(req);
        }
    }

    /** Ends the game session and the web session. */
    public void unifiedLogout()
    {
        if (webSessionID == null)
        {
            return;
        }
        stopGame();
        try
        {
            result(call(web, 0, "unifiedLogout\nwebSessionID=" + webSessionID + "\n", WEB_TIMEOUT));
        }
        catch (IOException e)
        {
            error(0, e.toString(), 3);
        }
        webSessionID = null;
        snapSessionID = null;
    }

    /**
     * Closes the game session. The HTTP sessions close themselves after their answer, so a queued logout
     * still reaches the server.
     */
    public void stop()
    {
        stopGame();
    }

    private void stopGame()
    {
        joined = false;
        if (game != null)
        {
            game.close();
        }
    }

    /** Opens the game session: a new connection that names the login's session. */
    private synchronized boolean join() throws IOException
    {
        if (!joined)
        {
            game = transport("TCP", "SNAP-Mobile-TCP-Port");
            joined = result(call(game, CONNECT, snapSessionID, WEB_TIMEOUT)) != null;
            if (!joined)
            {
                game.close();
            }
        }
        return joined;
    }

    private Transport transport(String protocol, String portParameter)
    {
        try
        {
            return Transport.create(context, protocol, Parameters.getInstance().get(portParameter));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    private synchronized int next()
    {
        number = number % 65535 + 1;
        return number;
    }

    /** Sends a request and waits for its answer; null (and CmdTimeout reported) when none comes in time. */
    private Request call(Transport t, int type, String text, long timeout) throws IOException
    {
        Request req = new Request(next(), type, text.getBytes("UTF-8"));
        t.dispatch(req);
        long end = System.currentTimeMillis() + timeout;
        while (true)
        {
            check(req);
            PendingEntry p = null;
            try
            {
                p = t.await(req, 100);
            }
            catch (InterruptedException e)
            {
            }
            if (p != null && p.ready)
            {
                for (int i = 0; i < p.responses.size(); i++)
                {
                    if (p.responses.elementAt(i) instanceof Request)
                    {
                        return (Request)p.responses.elementAt(i);
                    }
                }
            }
            if (p == null || System.currentTimeMillis() >= end)
            {
                error(CMD_TIMEOUT, "CmdTimeout", 0);
                return null;
            }
        }
    }

    /** Throws what kept req from being carried: a refused permission as it is, else as an IOException. */
    private void check(Request req) throws IOException
    {
        Object e = failures.remove(new Integer(req.number));
        if (e instanceof SecurityException)
        {
            throw (SecurityException)e;
        }
        if (e != null)
        {
            throw new IOException(e.toString());
        }
    }

    /** The answer's key=value lines; an error status goes to the listeners and gives null. */
    private ItemList result(Request answer) throws IOException
    {
        if (answer == null)
        {
            return null;
        }
        StringTokenizer st = new StringTokenizer(new String(answer.data, "UTF-8"), "\n");
        String status = st.nextToken();
        int sp = status.indexOf(' ');
        int code = Integer.parseInt(sp < 0 ? status : status.substring(0, sp));
        if (code != 0)
        {
            error(code, status.substring(sp + 1), 0);
            return null;
        }
        ItemList il = new ItemList();
        while (st.hasMoreTokens())
        {
            String line = st.nextToken();
            int eq = line == null ? -1 : line.indexOf('=');
            if (eq > 0)
            {
                il.setItem(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return il;
    }

    /** A game packet event: the sender's UTF name, then the data. */
    private void gamePacket(byte[] payload)
    {
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
            ItemList il = new ItemList();
            il.setItem("id", new Integer(ItemList.GAME_PACKET));
            il.setItem("from", in.readUTF());
            byte[] data = new byte[in.available()];
            in.readFully(data);
            il.setItem("gameData", data);
            Vector events = new Vector();
            events.addElement(il);
            SnapEventListener[] ls = listeners();
            for (int i = 0; i < ls.length; i++)
            {
                ls[i].processEvents(events);
            }
        }
        catch (IOException e)
        {
            error(0, e.toString(), 3);
        }
    }

    private void error(int code, String text, int severity)
    {
        SnapEventListener[] ls = listeners();
        for (int i = 0; i < ls.length; i++)
        {
            ls[i].processServerError(code, text, severity);
        }
    }

    private SnapEventListener[] listeners()
    {
        synchronized (listeners)
        {
            SnapEventListener[] ls = new SnapEventListener[listeners.size()];
            listeners.copyInto(ls);
            return ls;
        }
    }
}
