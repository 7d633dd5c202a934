/*
 * Exercises the game model without a MIDlet. It checks that a Plot round-trips through its byte
 * form and that an Entity projects its course tick by tick. It also checks that Space creates and
 * drops entities by ID and tick, and that Synchronizer.poll restores pending events when the
 * server refuses them.
 */
import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Plot's byte form, Entity's position rules, Space and Synchronizer's failure path. */
public class SpaceRulesTest {

    /**
     * Every fixture starts at 500000,500000. The int arguments are cast to short, so callers can
     * pass Entity.NIL and plain literals.
     */
    static Plot plot(int tick, int dir, int mag, int tdir, int tmag) {
        Plot p = new Plot();
        p.tick = tick;
        p.x = p.y = 500000;
        p.dir = (short) dir;
        p.mag = (short) mag;
        p.tdir = (short) tdir;
        p.tmag = (short) tmag;
        return p;
    }

    @Test
    public void plotBytes() {
        // Uses extreme int and long values and negative shorts to show that values keep their sign
        // through the 44 bytes.
        Plot p = plot(Integer.MAX_VALUE, 359, -5, 10, 3);
        p.y = Integer.MIN_VALUE;
        p.type = Plot.TYPE_EXIT;
        p.damage = -1;
        p.torpB = 7;
        p.target = Long.MIN_VALUE + 1;
        byte[] b = p.toBytes();
        assertEquals(44, b.length);
        assertEquals(p.toString(), new Plot(b).toString());
        Plot r = new Plot(b);
        assertEquals(Plot.TYPE_EXIT, r.type);
        assertEquals(-1, r.damage);
        assertEquals(7, r.torpB);
        // A fresh Plot comes back with NIL in its position, heading, speed and targets, so NIL
        // survives the byte form.
        Plot n = new Plot(new Plot().toBytes());
        for (int v : new int[] { n.x, n.y, n.dir, n.mag, n.tdir, n.tmag }) assertEquals(Entity.NIL, v);
    }

    @Test
    public void entityPositions() {
        Ship s = new Ship(1);
        s.insertPlot(plot(0, 90, 2, Entity.NIL, Entity.NIL));
        // Heading 90 moves the ship only along x. At speed 2, ten ticks carry it 20000 units, from
        // 500000 to 520000, while y is unchanged. A tick before the first plot gives no position.
        Plot p = s.getPositionForTick(10);
        assertEquals(520000, p.x);
        assertEquals(500000, p.y);
        assertEquals(10, p.tick);
        assertNull(s.getPositionForTick(-1));
        // the short way round, both ways; speed clamped to the ship's 0..5
        s = new Ship(1);
        s.insertPlot(plot(0, 350, 0, 10, 9));
        // Turning from 350 toward 10 goes up through 0 at 2 degrees a tick, so the heading is 352
        // after one tick and 10 by tick 20. The speed target 9 stops at 5.
        assertEquals(352, s.getPositionForTick(1).dir);
        p = s.getPositionForTick(20);
        assertEquals(10, p.dir);
        assertEquals(5, p.mag);
        s = new Ship(1);
        s.insertPlot(plot(0, 10, 3, 350, -4));
        // Turning from 10 toward 350 brings the heading down to 8 in one tick. Speed falls one
        // step a tick, here from 3 to 2, and the target -4 stops at 0.
        p = s.getPositionForTick(1);
        assertEquals(8, p.dir);
        assertEquals(2, p.mag);
        assertEquals(0, s.getPositionForTick(20).mag);
        // a later plot with new targets only: from its tick on the ship steers toward them
        s = new Ship(1);
        s.insertPlot(plot(0, 0, 0, 0, 0));
        Plot turn = new Plot();
        turn.tick = 5;
        turn.tdir = 90;
        turn.tmag = 3;
        s.insertPlot(turn);
        // Steering begins at tick 5, so 15 ticks of 2 degrees take the heading from 0 to 30 by
        // tick 20.
        p = s.getPositionForTick(20);
        assertEquals(30, p.dir);
        assertEquals(3, p.mag);
        // plots kept in tick order (equal ticks in arrival order), at most 50
        Entity e = new Ship(1);
        Plot five = plot(5, 0, 0, Entity.NIL, Entity.NIL);
        for (Plot q : new Plot[] { five, plot(3, 0, 0, 0, 0), plot(9, 0, 0, 0, 0), plot(5, 1, 0, 0, 0) })
            e.insertPlot(q);
        assertEquals(3, ((Plot) e.plots.get(0)).tick);
        assertSame(five, e.plots.get(1));
        assertEquals(1, ((Plot) e.plots.get(2)).dir);
        assertEquals(9, ((Plot) e.plots.get(3)).tick);
        // The sixty inserts make 64 plots. The 14 oldest (ticks 3, 5, 5, 9 and 10 to 19) are
        // dropped, which leaves tick 20 first.
        for (int t = 10; t < 70; t++) e.insertPlot(plot(t, 0, 0, 0, 0));
        assertEquals(50, e.plots.size());
        assertEquals(20, ((Plot) e.plots.get(0)).tick);
    }

    @Test
    public void space() {
        Space s = new Space();
        // The two IDs differ only in their low word, and the assertions below show that this
        // decides whether the entity is a Ship or a Shot.
        long ship = 7L << 32 | 0x10001, shot = 7L << 32 | 0x20002;
        s.insertPlotForID(plot(0, 0, 0, Entity.NIL, Entity.NIL), ship);
        s.insertPlotForID(plot(0, 0, 7, Entity.NIL, Entity.NIL), shot);
        Plot end = plot(150, 0, 7, Entity.NIL, Entity.NIL);
        end.type = Plot.TYPE_EXIT;
        s.insertPlotForID(end, shot);
        // Neither this ID nor the later ID whose first plot is an exit gets an entity.
        s.insertPlotForID(plot(0, 0, 0, 0, 0), 7L << 32 | 0x30000);
        s.insertPlotForID(end, 8L << 32 | 0x10001);
        assertTrue(s.getEntityForID(ship) instanceof Ship);
        assertTrue(s.getEntityForID(shot) instanceof Shot);
        assertEquals(2, s.getEntityForID(shot).plots.size());
        assertNull(s.getEntityForID(7L << 32 | 0x30000));
        assertNull(s.getEntityForID(8L << 32 | 0x10001));
        // The shot's exit plot is at tick 150, so compacting at 149 keeps it and compacting at 150
        // removes it.
        s.compact(149);
        assertNotNull(s.getEntityForID(shot));
        s.compact(150);
        assertNull(s.getEntityForID(shot));
        assertNotNull(s.getEntityForID(ship));
    }

    @Test
    public void synchronizerFailurePutsEventsBack() throws Exception {
        Space s = new Space();
        Plot p1 = plot(1, 0, 0, 0, 0), p2 = plot(2, 0, 0, 0, 0), p3 = plot(3, 0, 0, 0, 0);
        // Pending events are held as one flat list alternating ID and plot, in posting order.
        s.postEventForID(p1, 1);
        s.postEventForID(p2, 3);
        // the server takes a moment, in which the player posts another event, then refuses
        HttpServer h = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        h.createContext("/", x -> {
            s.postEventForID(p3, 5);
            x.sendResponseHeaders(503, -1);
            x.close();
        });
        h.start();
        Method poll = Synchronizer.class.getDeclaredMethod("poll", int.class);
        poll.setAccessible(true);
        try {
            // poll is private, so its failure arrives wrapped in InvocationTargetException.
            poll.invoke(new Synchronizer(null, s, "http://localhost:" + h.getAddress().getPort() + "/"), 4);
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause().getMessage().contains("503"));
        }
        h.stop(0);
        // The events taken for the failed request go back ahead of the event posted during it.
        assertEquals(Arrays.asList(1L, p1, 3L, p2, 5L, p3), s.pendingEvents);
    }
}
