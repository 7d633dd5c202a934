/*
 * Plays NelsonFlow as test1 against a second client, test2, driven here through ServerComm. The
 * tests run in name order and share the MIDlet, the canvas, the other client and its queue of
 * received packets. Together they go through the menus, a one-player game, then matching, the
 * start handshake and position exchange. After that the other player leaves in two ways, and
 * finally the game logs out on quit. The first byte of every game packet is its type, and next
 * filters on that byte.
 */
package unnamed;

import static host.MidletHost.*;
import static org.junit.Assert.*;

import com.nokia.sm.net.ItemList;
import com.nokia.sm.net.ServerComm;
import com.nokia.sm.net.SnapEventListener;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import mgame.NetSynchronizer;
import mgame.ui.AboutDialog;
import mgame.ui.GameDialog;
import mgame.ui.HelpMenuDialog;
import mgame.ui.HighScoreDialog;
import mgame.ui.NewGameDialog;
import mgame.ui.OptionDialog;
import mgame.ui.SplashDialog;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The MIDlet is test1; the other player (test2) is a second client driven here through ServerComm. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NelsonFlowTest extends NelsonFlowBase {
    static NelsonFlowCanvas canvas;
    static ServerComm other = new ServerComm();
    static LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void setUp() throws Exception {
        start(20000);
    }

    /** The next game packet of the other player of this type; others are passed over. */
    static byte[] next(int type) throws InterruptedException {
        // Each poll waits up to 20 seconds. The test fails only when no packet at all arrives in
        // that time, so a stream of other types keeps it waiting.
        for (byte[] b; (b = received.poll(20, TimeUnit.SECONDS)) != null;) {
            if (b[0] == type) {
                return b;
            }
        }
        throw new AssertionError("no packet " + type);
    }

    static void send(int... b) throws Exception {
        byte[] data = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            // Only the low 8 bits of each int are sent.
            data[i] = (byte) b[i];
        }
        other.sendGamePacket(data);
    }

    @Test
    public void a_menus() {
        // two quick key presses on the splash: the second one still reaches it
        int k = ((Canvas) waitForScreen(m, SplashDialog.class)).getKeyCode(Canvas.FIRE);
        display(m).keyPressed(k);
        display(m).keyPressed(k);
        Object[][] menu = { { "Einstellungen", OptionDialog.class }, { "Highscores", HighScoreDialog.class },
                { "Anleitung", HelpMenuDialog.class }, { "Info", AboutDialog.class } };
        for (Object[] e : menu) {
            pick((String) e[0]);
            waitForScreen(m, (Class<?>) e[1]);
            choose(m, "Zurück");
        }
        pick("Neues Spiel");
        NewGameDialog d = waitForScreen(m, NewGameDialog.class);
        assertEquals("1 Spieler", d.getString(0));
        assertEquals("Mitspieler", d.getString(1));
        choose(m, "Zurück");
    }

    @Test
    public void b_onePlayerPlays() throws Exception {
        pick("Neues Spiel");
        pick("1 Spieler");
        NelsonFlowCanvas c = waitForScreen(m, NelsonFlowCanvas.class);
        waitUntil(() -> c.getState() == GameDialog.STATE_RUN);
        // get reads the private player and camera fields.
        Player p = get(c, "player");
        Camera cam = get(c, "camera");
        int x = p.getX(), camX = cam.x;
        key(m, Canvas.RIGHT, true);
        waitUntil(() -> p.getX() > x + 20 && cam.x > camX);
        key(m, Canvas.RIGHT, false);
        choose(m, "Zurück");
        pick("Fortfahren");
        waitForScreen(m, NelsonFlowCanvas.class);
        pauseAndResume(m); // the game stays on the screen
        assertTrue(current(m) instanceof NelsonFlowCanvas);
        choose(m, "Zurück");
    }

    @Test
    public void c_twoPlayersMeet() throws Exception {
        multiplayer();
        other.addSnapEventListener(new SnapEventListener() {
            public void processEvents(Vector v) {
                // Queues the gameData bytes of the first item in every event batch.
                received.add(((ItemList) v.elementAt(0)).getByteArray("gameData"));
            }

            public void processServerError(int code, String text, int severity) {
            }
        });
        assertNotNull(other.extendedLogin("test2", "test", 49152, "", false));
        choose(m, "Login");
        // The MIDlet's login has reached the server before test2 asks for a random match.
        waitUntil(() -> recorded("login test1 gcid=49152"));
        assertNotNull(other.randomStart("Random", 0, 2));
        canvas = waitForScreen(m, NelsonFlowCanvas.class);

        // the start handshake: the same number makes both draw again, then the larger number leads
        int mine = next(0)[1];
        // Sending back the game's own number forces a redraw, so the test waits for the next
        // type-0 packet.
        send(0, mine);
        mine = next(0)[1];
        // n is 50 more than mine modulo 100, so it never equals mine. For example, mine 30 gives n
        // 80, and the other player leads.
        int n = (mine + 50) % 100;
        send(0, n);
        // The leader starts the 1 to 4 exchange: the packets alternate, and which side sends the
        // odd types depends on lead.
        boolean lead = n > mine;
        if (lead) {
            next(1);
            send(2);
            next(3);
            send(4);
        } else {
            send(1);
            next(2);
            send(3);
            next(4);
        }
        waitUntil(() -> canvas.getState() == GameDialog.STATE_RUN);
        // The game leads exactly when the other player does not.
        assertEquals(!lead, get(canvas, "leader"));

        Player p = get(canvas, "player");
        int x = p.getX();
        key(m, Canvas.RIGHT, true);
        // A type-5 packet carries x as an int after the type byte. Packets are skipped until x
        // passes its starting value.
        while (ByteBuffer.wrap(next(5)).getInt(1) <= x) {
        }
        key(m, Canvas.RIGHT, false);
        // Nine bytes: type 5, then x 100 and y 200.
        other.sendGamePacket(ByteBuffer.allocate(9).put((byte) 5).putInt(100).putInt(200).array());
        Player o = get(canvas, "opponent");
        waitUntil(() -> o.isVisible() && o.getX() == 100 && o.getY() == 200);
    }

    @Test
    public void d_leavingEndsTheOthersGame() throws Exception {
        other.gameStop(49152, null, null, null, null, null, null, null, null, null);
        other.unifiedLogout();
        // as if 25 s passed without contact
        Field f = NetSynchronizer.class.getDeclaredField("lastContact");
        f.setAccessible(true);
        // lastContact is set to 1 through reflection. The game must then reach the interrupted
        // state, and the server must record its gameStop.
        f.setLong(((NelsonFlow) m).game.communityManager.netSynchronizer, 1);
        waitUntil(() -> canvas.getState() == GameDialog.STATE_INTERRUPTED);
        waitUntil(() -> recorded("gameStop test1 {gcid=49152}"));
    }

    @Test
    public void e_mitspielerAgainWhileLoggedIn() throws Exception {
        choose(m, "Zurück");
        pick("Neues Spiel");
        pick("Mitspieler");
        assertNotNull(other.extendedLogin("test2", "test", 49152, "", false));
        assertNotNull(other.randomStart("Random", 0, 2));
        // No login form appears, because the existing session is reused to start a new canvas.
        waitUntil(() -> current(m) instanceof NelsonFlowCanvas && current(m) != canvas);
        // the other player leaves: the game ends and sends no exit back
        server.records.clear();
        received.clear();
        // Type 10 is the leaving packet.
        send(10);
        waitUntil(() -> recorded("gameStop test1 {gcid=49152}"));
        assertEquals(GameDialog.STATE_INTERRUPTED, ((GameDialog) current(m)).getState());
        // its answer comes after whatever the game sent before its own gameStop
        other.gameStop(49152, null, null, null, null, null, null, null, null, null);
        // None of the queued packets is a type 10 sent back by the game.
        for (byte[] b : received) {
            assertNotEquals(10, b[0]);
        }
        other.unifiedLogout();
    }

    @Test
    public void f_beendenLogsOut() {
        choose(m, "Zurück");
        pick("Beenden");
        // Quitting logs test1 out before the MIDlet ends.
        waitUntil(() -> recorded("logout test1"));
        waitEnded(m);
    }
}
