import static org.junit.Assert.*;

import java.lang.reflect.Method;

import mgame.HighScoreManager;
import mgame.HighScoreRecord;

import org.junit.Test;

/** HighScoreManager's rules on the MIDlet's record store, and HighScoreRecord's byte form. */
public class HighScoreTest {
    @Test
    public void qualifiesAndOrders() throws Exception {
        FreddyTheFishGUI m = (FreddyTheFishGUI) host.MidletHost.start("FreddyTheFishGUI");
        host.MidletHost.waitUntil(() -> m.game != null);
        HighScoreManager h = m.game.highScoreManager;
        Method q = HighScoreManager.class.getDeclaredMethod("isInHighScore", long.class);
        q.setAccessible(true);
        assertNull(h.getHighScores());
        assertEquals(true, q.invoke(h, 0L)); // empty store: any score
        h.addScore(300, "A");
        assertEquals(true, q.invoke(h, 100L)); // places free: a lower score too
        h.addScore(100, "B");
        h.addScore(500, "C");
        assertArrayEquals(new String[] { "C(500)", "A(300)", "B(100)" }, h.getHighScores());
        for (int i = 0; i < 6; i++)
            h.addScore(200, "D"); // the ninth score: the lowest, B(100), goes
        String[] s = h.getHighScores();
        assertEquals(8, s.length);
        assertEquals("D(200)", s[7]);
        assertEquals(false, q.invoke(h, 200L)); // full: a tie does not
        assertEquals(true, q.invoke(h, 201L)); // beats the lowest
    }

    @Test
    public void recordBytes() throws Exception {
        HighScoreRecord r = new HighScoreRecord();
        r.score = 500;
        r.name = "Bob";
        byte[] b = r.getBytes();
        assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 1, (byte) 0xF4, 0, 3, 'B', 'o', 'b' }, b);
        HighScoreRecord back = new HighScoreRecord();
        back.setBytes(b);
        assertEquals("Bob(500)", back.toString());
    }
}
