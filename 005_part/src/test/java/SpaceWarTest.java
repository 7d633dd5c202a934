/*
 * Runs one game against a GameServer on a free port with two players. Player A is the MIDlet,
 * started with a JAD that names the server. Player B is a separate Synchronizer and Space built by
 * the test. The tests run in name order and share the static state set up in begin: the ship is
 * created, steered, fires, the shot expires, the player ID is reread, the game is paused and
 * resumed, and finally it exits. Each step relies on the state left by the one before.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import spacewar.GameServer;

/** Two players: A is the MIDlet, B is 005's own Synchronizer and Space on the same server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpaceWarTest {
    static SpaceWar m;
    static Entity a, ab;
    static Space sb = new Space();
    static Synchronizer b;

    /**
     * Returns the first plot that sets a heading target, or null if the ship has no course yet.
     */
    static Plot target(Entity e) {
        for (Object p : e.plots.toArray()) if (((Plot) p).tdir != Entity.NIL) return (Plot) p;
        return null;
    }

    static Shot shot(Space s) {
        for (Enumeration e = s.entities(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Shot) return (Shot) o;
        }
        return null;
    }

    @BeforeClass
    public static void begin() throws Exception {
        // Port 0 lets the server pick a free port, and the Game-Server line passes the resulting
        // URL to the MIDlet.
        String url = "http://localhost:" + new GameServer(0).getPort() + GameServer.PATH;
        File jad = File.createTempFile("SpaceWar", ".jad");
        Files.write(jad.toPath(), ("Game-Server: " + url + "\n").getBytes());
        start("SpaceWar", "--propertiesjad", jad.getPath());
        waitUntil(() -> SpaceWar.playerEntity != null);
        m = SpaceWar.instance;
        a = SpaceWar.playerEntity;
        // Player B uses the same URL but its own Space, sb, so the test can see what the other
        // client receives.
        b = new Synchronizer(m, sb, url);
        b.connect();
    }

    @Test
    public void a1_shipsAndView() throws Exception {
        Plot p = a.getPositionForTick(0);
        assertEquals(500000, p.x, 25000);
        assertEquals(500000, p.y, 25000);
        Object lm = get(m.canvas, "layerManager");
        waitUntil(() -> {
            try {
                // The view counts one pixel per 500 world units. The check requires the view
                // centre to sit within 12 pixels of the ship.
                return Math.abs((int) get(lm, "viewX") + m.canvas.getWidth() / 2 - p.x / 500) < 12
                        && Math.abs((int) get(lm, "viewY") + m.canvas.getHeight() / 2 - p.y / 500) < 12;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // B's ship reaches A, and A's reaches B
        long bid = 0x12345678L << 32 | 0x10001;
        Plot q = new Plot();
        q.x = 510000;
        q.y = 500000;
        q.dir = q.mag = 0;
        sb.postEventForID(q, bid);
        // Waits until each Space holds the other player's ship.
        waitUntil(() -> m.space.getEntityForID(bid) instanceof Ship && sb.getEntityForID(a.getID()) != null);
        ab = sb.getEntityForID(a.getID());
    }

    @Test
    public void a2_keys() throws Exception {
        // FIRE before any steering posts the shot and no course
        key(m, Canvas.FIRE, true);
        waitUntil(() -> shot(m.space) != null);
        // doPlot is called directly, and target still finds no course afterwards.
        m.canvas.doPlot();
        assertNull(target(a));
        int[] keys = { Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT, Canvas.LEFT, Canvas.UP, Canvas.UP, Canvas.UP,
                Canvas.UP, Canvas.UP, Canvas.UP, Canvas.UP, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN };
        for (int k : keys) key(m, k, true);
        waitUntil(() -> target(a) != null); // keys are handled on the event thread
        Object s = ((Hashtable) get(m.canvas, "entityToSprite")).get(a);
        // The key sequence leaves the sprite with a heading target of 10 and a speed target of 2.
        assertEquals(10, (short) get(s, "tdir"));
        assertEquals(2, (short) get(s, "tmag"));
    }

    @Test
    public void a3_coursePostedAndSeenByBoth() {
        waitUntil(() -> target(ab) != null);
        Plot c = target(ab);
        assertEquals(10, c.tdir);
        assertEquals(2, c.tmag);
        for (Entity e : new Entity[] { a, ab }) {
            // Both copies follow the same course from the plot's tick. One tick later the heading
            // is 2 and the speed is 1. By four ticks after that, both targets are reached.
            Plot s = e.getPositionForTick(c.tick + 1);
            assertEquals(2, s.dir);
            assertEquals(1, s.mag);
            s = e.getPositionForTick(c.tick + 5);
            assertEquals(10, s.dir);
            assertEquals(2, s.mag);
        }
    }

    @Test
    public void a4_fire() {
        key(m, Canvas.FIRE, true);
        waitUntil(() -> shot(m.space) != null);
        long id = shot(m.space).getID();
        waitUntil(() -> sb.getEntityForID(id) != null && sb.getEntityForID(id).plots.size() == 2);
        for (Entity e : new Entity[] { m.space.getEntityForID(id), sb.getEntityForID(id) }) {
            int launch = ((Plot) e.plots.firstElement()).tick;
            // The shot moves toward a smaller y than the ship. It is alive for 149 ticks after
            // launch and gone at 150.
            assertTrue(e.getPositionForTick(launch + 10).y < a.getPositionForTick(launch + 10).y);
            assertTrue(e.isAlive(launch + 149));
            assertFalse(e.isAlive(launch + 150));
        }
        b.disconnect();
        // once the shot has left the Space, the canvas lets go of its sprite
        Entity gone = m.space.getEntityForID(id);
        // Compacting at the shot's last plot tick removes it from the Space.
        m.space.compact(((Plot) gone.plots.lastElement()).tick);
        waitUntil(() -> !((Hashtable) get(m.canvas, "entityToSprite")).containsKey(gone));
    }

    @Test
    public void a5_playerIdFromRms() throws Exception {
        int id = SpaceWar.playerID;
        SpaceWar.playerID = 0;
        Method read = SpaceWar.class.getDeclaredMethod("readPrefs");
        read.setAccessible(true);
        // readPrefs returns true and restores the saved ID after it was set to 0. The ship still
        // counts as owned by that ID.
        assertEquals(true, read.invoke(m));
        assertEquals(id, SpaceWar.playerID);
        assertTrue(a.isOwnedBy(id));
    }

    @Test
    public void a5_resumeAfterPause() throws Exception {
        pauseAndResume(m); // e.g. a call
        // The poll thread is running again after the pause and resume.
        assertTrue(((Thread) get(m.synchronizer, "pollThread")).isAlive());
    }

    @Test
    public void a6_exit() {
        choose(m, "Exit");
        waitEnded(m);
    }
}
