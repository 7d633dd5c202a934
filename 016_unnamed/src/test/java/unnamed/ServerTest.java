/*
 * Echo builds handlers that record when they start, spin until running is false and record when
 * they close. Two requests are dispatched; each must get its own live handler holding that
 * request. The server's close must end both handler threads, call onClose on each and leave
 * workers empty.
 */
package unnamed;

import static host.MidletHost.waitUntil;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ServerTest {

    /**
     * Handlers add to these lists from their own threads, and Vector's methods are synchronized.
     */
    final Vector<RequestHandler> started = new Vector<>();
    final Vector<RequestHandler> closed = new Vector<>();

    class Echo extends Server {
        protected RequestHandler createHandler() {
            return new RequestHandler(this) {
                public void run() {
                    started.add(this);
                    while (running) {
                        // running is volatile, so the loop sees it turn false and the thread ends.
                        Thread.yield();
                    }
                }

                protected void onClose() {
                    closed.add(this);
                }
            };
        }
    }

    @Test
    public void eachRequestOnFreshHandlerNotifierStopsThem() {
        Echo s = new Echo();
        assertTrue(s.accepts(null));
        Request a = new Request(1, 0, null), b = new Request(2, 0, null);
        s.dispatch(a);
        s.dispatch(b);
        waitUntil(() -> started.size() == 2);
        // Workers are listed in dispatch order, so the first handler holds a and the second holds
        // b.
        RequestHandler h0 = s.workers.get(0), h1 = s.workers.get(1);
        assertNotSame(h0, h1);
        assertSame(a, h0.req);
        assertSame(b, h1.req);
        assertTrue(h0.isAlive() && h1.isAlive());
        s.close();
        // Waits for both onClose calls and both threads to end before checking that the list is
        // empty.
        waitUntil(() -> closed.size() == 2 && !h0.isAlive() && !h1.isAlive());
        assertTrue(s.workers.isEmpty());
    }
}
