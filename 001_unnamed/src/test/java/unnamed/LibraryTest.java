/*
 * Unit tests for the library's helpers: ItemList's typed getters, Parameters' values and defaults,
 * StringTokenizer, Base64, and a TimeoutReaper that drops requests left unanswered. Each test
 * builds its object directly and checks results by value.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.nokia.sm.net.ItemList;
import com.nokia.sm.params.Parameters;
import com.nokia.sm.util.StringTokenizer;

public class LibraryTest {

    @Test
    public void itemListKeepsTypedItems() {
        ItemList il = new ItemList();
        Vector v = new Vector();
        // The id is stored as an Integer; getInteger gives back its value, GAME_PACKET, which the
        // assertion below pins to 116.
        il.setItem("id", new Integer(ItemList.GAME_PACKET));
        il.setItem("from", "test1");
        il.setItem("ok", Boolean.TRUE);
        il.setItem("at", new Long(2));
        il.setItem("list", v);
        il.setItem("gameData", new byte[] { 7 });
        assertEquals(116, il.getInteger("id"));
        assertEquals("test1", il.getString("from"));
        assertTrue(il.getBoolean("ok"));
        // A Long of 2 comes back from getDate as 2000 ms, so getDate reads the stored number as
        // seconds.
        assertEquals(2000, il.getDate("at").getTime());
        assertSame(v, il.getList("list"));
        assertEquals(7, il.getByteArray("gameData")[0]);
        assertEquals(6, il.getSize());
        assertEquals("test1", il.removeItem("from"));
        assertNull(il.getItem("from"));
    }

    @Test
    public void parametersServeValuesDefaultsAndInts() {
        Parameters p = Parameters.getInstance();
        assertSame(p, Parameters.getInstance());
        p.set("a", "12");
        // setDefault does not override a value already set: a stays 12, while b, never set, falls
        // back to x.
        p.setDefault("a", "99");
        p.setDefault("b", "x");
        p.set("c", "1a");
        assertEquals("12", p.get("a"));
        assertEquals(12, p.getInt("a"));
        assertEquals("x", p.get("b"));
        // A value that is not a whole number, such as "1a", makes getInt return -1.
        assertEquals(-1, p.getInt("c"));
        assertNull(p.get("none"));
    }

    @Test
    public void tokenizerNeverReturnsEmptyToken() {
        // With no delimiter argument the tokenizer splits on blanks and tabs, skipping leading,
        // repeated and trailing ones.
        StringTokenizer t = new StringTokenizer("  a b\tcd ");
        assertEquals("a", t.nextToken());
        assertEquals("b", t.nextToken());
        assertEquals("cd", t.nextToken());
        assertFalse(t.hasMoreTokens());
        t = new StringTokenizer("x,,y,,", ",");
        assertEquals("x", t.nextToken());
        // getRemainder skips the leading delimiters but consumes nothing, so the next nextToken
        // still yields y; the trailing ",," then leaves no token.
        assertEquals("y,,", t.getRemainder());
        assertEquals("y", t.nextToken());
        assertFalse(t.hasMoreTokens());
        assertNull(t.nextToken());
    }

    @Test
    public void base64RoundTrips() {
        // Three bytes give four characters, two bytes end in one '=', one byte in two.
        assertEquals("YWJj", Base64.encode("abc"));
        assertEquals("YWI=", Base64.encode("ab"));
        assertEquals("YQ==", Base64.encode("a"));
        for (String s : new String[] { "abc", "ab", "a", "Grüße!", "" }) {
            assertEquals(s, Base64.decode(Base64.encode(s)));
        }
    }

    @Test
    public void reaperDropsRequestUnansweredPastTwoRuns() {
        TimeoutReaper r = new TimeoutReaper();
        // runs is the reaper's field named retired, read through the host helper.
        Vector<?> runs = host.MidletHost.get(r, "retired");
        host.MidletHost.waitUntil(() -> runs.size() == 1); // its timer's first run
        r.entryFor(1);
        r.run();
        // Entry 1 has lived through both run calls and is dropped; entry 2, made after the first,
        // has seen only one and stays.
        r.entryFor(2);
        r.run();
        assertNull(r.pending(1));
        assertNotNull(r.pending(2));
    }
}
