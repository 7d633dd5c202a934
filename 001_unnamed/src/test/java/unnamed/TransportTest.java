/*
 * Tests the transports against local servers: the JDK's HttpServer on the HTTP side and a
 * ServerSocket on the TCP side, inside a started MIDlet host whose parameters name localhost as
 * the server. Every test shares ctx, which collects answers in got and failures in failed; the
 * tests poll those vectors with waitUntil because transports report from their own threads.
 */
package unnamed;

import static host.MidletHost.*;
import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.midlet.MIDlet;

import org.junit.*;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

import com.nokia.sm.params.MIDletParameterAdapter;
import com.nokia.sm.params.Parameters;
import com.sun.net.httpserver.HttpServer;

public class TransportTest {

    static MIDlet m;
    /**
     * Vectors are synchronized, so transport threads can add while the test thread reads.
     */
    final Vector<Request> got = new Vector<>();
    final Vector<Exception> failed = new Vector<>();
    final Config ctx = new Config() {
        public void received(Request a) {
            got.add(a);
        }

        public void failed(Request r, Exception e) {
            failed.add(e);
        }
    };

    @BeforeClass
    public static void host() {
        // Starting Probe gives Parameters a MIDlet whose app properties it can fall back on; the
        // host set here is what create later reports as t.host.
        m = start("unnamed.Probe");
        new MIDletParameterAdapter(m).set("SNAP-Mobile-Host", "localhost");
    }

    @Test
    public void adapterFallsBackToAppProperties() {
        Parameters p = Parameters.getInstance();
        assertTrue(p instanceof MIDletParameterAdapter);
        // A key never set falls back to the MIDlet's properties, such as microedition.profiles,
        // until set overrides it.
        assertEquals("MIDP-2.0", p.get("microedition.profiles"));
        p.set("microedition.profiles", "own");
        assertEquals("own", p.get("microedition.profiles"));
        assertNull(p.get("none"));
    }

    @Test
    public void httpSessionPostsAndCutsSetLine() throws Exception {
        // Port 0 lets the system pick a free loopback port; the handler records method, URI and
        // the body's first line, then answers with a status line, a "[set]" line and a body line.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Vector<String> seen = new Vector<>();
        s.createContext("/", x -> {
            seen.add(x.getRequestMethod() + " " + x.getRequestURI() + " "
                    + new DataInputStream(x.getRequestBody()).readLine());
            byte[] b = "0 ok\n[set]0102030405\nbody".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        Transport t = Transport.create(ctx, "http", "" + s.getAddress().getPort());
        assertTrue(t instanceof c);
        assertEquals("localhost", t.host);
        org.microemu.cldc.http.Connection.setAllowNetworkConnection(false);
        // Waiting for this failure before turning the network back on keeps it from overlapping
        // the second dispatch.
        t.dispatch(new Request(4, 0, null)); // no network: this one fails, the next does not
        waitUntil(() -> failed.size() == 1);
        org.microemu.cldc.http.Connection.setAllowNetworkConnection(true);
        Request req = new Request(5, 0, "hello".getBytes());
        t.dispatch(req);
        PendingEntry pe = t.await(req, 20000);
        s.stop(0);
        assertTrue(pe.ready);
        // The session posts the request data as body to the fixed path /perl/sm?.
        assertEquals("POST /perl/sm? hello", seen.get(0));
        Request a = (Request) pe.responses.elementAt(0);
        assertEquals(200, a.type);
        // The "[set]" line is cut from the answer the transport hands on; its effect shows in the
        // rtry and count parameters checked below.
        assertEquals("0 ok\nbody", new String(a.data));
        waitUntil(() -> got.size() == 1); // handed to the context after the entry is ready
        assertSame(a, got.get(0));
        Parameters p = Parameters.getInstance();
        assertEquals(1, p.getInt("rtry"));
        assertEquals(5, p.getInt("count"));
        assertTrue(t.isReady());
    }

    @Test
    public void httpOpenThatHangsIsGivenUpAfterTenSeconds() throws Exception {
        CountDownLatch hang = new CountDownLatch(1);
        // Every call on this proxy blocks on hang, so the http connector opens nothing until the
        // latch is released.
        Object net = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ConnectorDelegate.class },
                (p, m, a) -> {
                    hang.await();
                    throw new IOException("unreachable");
                });
        ImplFactory.registerGCF("http", net);
        try {
            Transport.create(ctx, "HTTP", null).dispatch(new Request(6, 0, null));
            waitUntil(() -> failed.size() == 1);
            assertEquals("Timeout connecting to socket", failed.get(0).getMessage());
        } finally {
            ImplFactory.unregistedGCF("http", net);
            hang.countDown();
        }
    }

    @Test
    public void payloadNeedsNoSpaceInStatusButAllItsBytes() throws Exception {
        byte[] b = "0\nname=a b".getBytes();
        // With the exact length readPayload returns all bytes; asking for five more than the
        // stream holds throws EOFException rather than giving a short array.
        assertArrayEquals(b, SessionThread.readPayload(new DataInputStream(new ByteArrayInputStream(b)), b.length));
        try {
            SessionThread.readPayload(new DataInputStream(new ByteArrayInputStream(b)), b.length + 5);
            fail("short payload taken");
        } catch (EOFException e) {
        }
    }

    @Test
    public void tcpTransportWritesAndReadsPackets() throws Exception {
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Transport t = Transport.create(ctx, "TCP", "" + ss.getLocalPort());
        assertTrue(t instanceof e);
        assertEquals(ss.getLocalPort(), t.port);
        Request req = new Request(3, 9, "hi".getBytes());
        // The first dispatch connects and writes the packet; the backlog of 1 holds the connection
        // until accept takes it.
        t.dispatch(req);
        Socket peer = ss.accept();
        Packet p = new Packet();
        p.read(peer.getInputStream());
        // The request number travels as the packet's channel and the request type as its type.
        assertEquals(3, p.channel);
        assertEquals(9, p.type);
        assertEquals("hi", new String(p.payload));
        DataOutputStream out = new DataOutputStream(peer.getOutputStream());
        // Both the answer on channel 3 and the unasked packet on channel 0 go to the context's
        // received, answer first, which is why got ends with two.
        new Packet(3, 10, "re".getBytes()).write(out);
        new Packet(0, 11, "push".getBytes()).write(out);
        PendingEntry pe = t.await(req, 20000);
        assertEquals("re", new String(((Request) pe.responses.elementAt(0)).data));
        waitUntil(() -> got.size() == 2);
        assertEquals(0, got.get(1).number);
        assertEquals(11, got.get(1).type);

        // bad magic: an error, the transport closes
        out.writeInt(42);
        // The reader's IOException closes the transport and reports to failed with a null request,
        // so isReady turns false.
        waitUntil(() -> failed.size() == 1);
        assertTrue(failed.get(0) instanceof EOFException);
        assertFalse(t.isReady());
        peer.close();

        // a short packet is an error too
        t.dispatch(req);
        peer = ss.accept();
        out = new DataOutputStream(peer.getOutputStream());
        out.write(new byte[] { 'S', 'M', 'O', 'B', 0, 1, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 'x' });
        peer.close();
        waitUntil(() -> failed.size() == 2);
        // A truncated packet fails with a message beginning "Expected:", unlike the plain
        // EOFException above.
        assertTrue(failed.get(1).getMessage().startsWith("Expected:"));
        ss.close();
    }
}
