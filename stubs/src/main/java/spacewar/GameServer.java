// Stands in for SpaceWar's game server (005_part, Synchronizer): a plain HTTP poll server on this
// machine that keeps one event log for all players.
package spacewar;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * GET {path}?token=N polls; POST carries tick, token, a short pair count and per event a long
 * entity ID, a one-byte length and the plot bytes. The answer is the server's tick (100 ms each),
 * the new token, a short count and the events logged since the token, in the same layout. The
 * token is the log length; a poster's own events are logged after its answer is taken, so they
 * are not sent back to it.
 * Start: java -cp stubs/target/classes spacewar.GameServer [port]
 */
public class GameServer {
    public static final int DEFAULT_PORT = 8005;
    public static final String PATH = "/spacewar";

    private final HttpServer http;
    private final long start = System.currentTimeMillis();
    private final List<Long> ids = new ArrayList<>();
    private final List<byte[]> plots = new ArrayList<>();

    public GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private int tick() {
        return (int) ((System.currentTimeMillis() - start) / 100);
    }

    private void handle(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getQuery();
        byte[] answer;
        try {
            int token = Integer.parseInt(q.substring(q.indexOf("token=") + 6).split("&")[0]);
            List<Long> inIds = new ArrayList<>();
            List<byte[]> inPlots = new ArrayList<>();
            String head = ex.getRequestMethod() + " token " + token;
            StringBuilder log = new StringBuilder();
            if ("POST".equals(ex.getRequestMethod())) {
                DataInputStream in = new DataInputStream(ex.getRequestBody());
                head += " client tick " + in.readInt();
                token = in.readInt();
                for (int n = in.readShort(); n > 0; n--) {
                    inIds.add(in.readLong());
                    byte[] data = new byte[in.readByte()];
                    in.readFully(data);
                    inPlots.add(data);
                    log.append(String.format("%n  in id %016x, %d bytes", inIds.get(inIds.size() - 1), data.length));
                    if (data.length >= 5) {
                        log.append(String.format(", type %d tick %d", data[0], ((data[1] & 0xFF) << 24)
                                | ((data[2] & 0xFF) << 16) | ((data[3] & 0xFF) << 8) | (data[4] & 0xFF)));
                    }
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            int from, to;
            synchronized (this) {
                from = Math.max(0, Math.min(token, ids.size()));
                to = ids.size();
                out.writeInt(tick());
                out.writeInt(to + inIds.size());
                out.writeShort(to - from);
                for (int i = from; i < to; i++) {
                    out.writeLong(ids.get(i));
                    out.writeByte(plots.get(i).length);
                    out.write(plots.get(i));
                }
                ids.addAll(inIds);
                plots.addAll(inPlots);
            }
            answer = bytes.toByteArray();
            if (to > from || !inIds.isEmpty()) System.out.println(head + ": " + (to - from) + " events out, new token " + (to + inIds.size()) + log);
        } catch (RuntimeException | IOException e) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + ": bad request " + e);
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, answer.length);
        ex.getResponseBody().write(answer);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("SpaceWar game server on http://localhost:" + server.getPort() + PATH);
    }
}
