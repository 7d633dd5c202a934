package unnamed;

import static host.MidletHost.*;

import com.nokia.sm.params.Parameters;

import javax.microedition.midlet.MIDlet;

import mgame.ui.LoginDialog;
import mgame.ui.UiManager;
import org.junit.AfterClass;
import snapserver.SnapServer;

/** The SNAP server stand-in on free ports, NelsonFlow, and a user's way through its lists. */
abstract class NelsonFlowBase {
    static SnapServer server;
    static MIDlet m;

    static void start(long matchTimeout) throws Exception {
        server = new SnapServer(SnapServer.readUsers(SnapServer.class.getResourceAsStream("users.txt")), matchTimeout);
        server.start(0, 0);
        m = host.MidletHost.start("unnamed.NelsonFlow");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    static void pick(String entry) {
        host.MidletHost.pick(m, entry, UiManager.SELECT);
    }

    /** Neues Spiel, Mitspieler: the login form; the server's address set as the JAD's would be. */
    static LoginDialog multiplayer() {
        pick("Neues Spiel");
        pick("Mitspieler");
        LoginDialog d = waitForScreen(m, LoginDialog.class);
        Parameters p = Parameters.getInstance();
        p.set("SNAP-Mobile-Host", "localhost");
        p.set("SNAP-Mobile-HTTP-Port", "" + server.httpPort());
        p.set("SNAP-Mobile-TCP-Port", "" + server.tcpPort());
        return d;
    }

    static boolean recorded(String s) {
        return server.records.contains(s);
    }
}
