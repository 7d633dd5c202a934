/*
 * Checks that login failures reach the user. First a separate ServerComm client logs in with an
 * unknown user and with an empty name, and the test records the error callbacks it receives. Next
 * the MIDlet logs in with a wrong password and must show the login-failed dialog. Finally the SNAP
 * HTTP port points at a plain web server that returns a page or an unknown status line, and the
 * MIDlet must show the matching error.
 */
package unnamed;

import static host.MidletHost.*;
import static org.junit.Assert.*;

import com.nokia.sm.net.ServerComm;
import com.nokia.sm.net.SnapEventListener;
import com.nokia.sm.params.Parameters;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

import mgame.ui.LastErrorDialog;
import mgame.ui.LoginDialog;
import org.junit.Test;

public class NelsonFlowLoginErrorTest extends NelsonFlowBase {

    @Test
    public void loginFailuresAreShown() throws Exception {
        start(20000);
        LoginDialog d = multiplayer();
        // the client reports the server's error before the login returns
        Vector<String> errors = new Vector<>();
        ServerComm c = new ServerComm();
        c.addSnapEventListener(new SnapEventListener() {
            public void processEvents(Vector v) {
            }

            public void processServerError(int code, String text, int severity) {
                errors.add(text + " " + code + " " + severity);
            }
        });
        // extendedLogin returns null in both cases, but only after the listener has received the
        // server's error.
        assertNull(c.extendedLogin("nobody", "test", 49152, "", false));
        assertNull(c.extendedLogin("", "test", 49152, "", false));
        assertEquals(Arrays.asList("WebServiceUnknownUser 966 0", "WebServiceInvalidData 973 0"), errors);

        ((TextField) get(d, "password")).setString("falsch");
        choose(m, "Login");
        assertTrue(waitForScreen(m, LastErrorDialog.class).getString().startsWith("Login nicht erfolgreich."));
        choose(m, "Beenden");
        waitEnded(m);

        // a web server at the SNAP address that answers with a page, then with a code the game has no text for
        String[][] cases = { { "<html>Wartung</html>", "Bei der Verbindung zu SNAP" },
                { "503 ServiceUnavailable\n", "ServiceUnavailable 503" } };
        // A one-element array, so the handler can read each case's answer as the loop changes it.
        String[] answer = new String[1];
        HttpServer web = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        web.createContext("/", x -> {
            byte[] b = answer[0].getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        web.start();
        for (String[] e : cases) {
            answer[0] = e[0];
            // Quitting ended the previous MIDlet, so each case starts a new one and walks to the
            // login form again.
            m = host.MidletHost.start("unnamed.NelsonFlow"); // the user starts the game again
            multiplayer();
            // Points only the HTTP port at the web server; the host and TCP port still come from
            // multiplayer.
            Parameters.getInstance().set("SNAP-Mobile-HTTP-Port", "" + web.getAddress().getPort());
            choose(m, "Login");
            assertTrue(waitForScreen(m, LastErrorDialog.class).getString().startsWith(e[1]));
            choose(m, "Beenden");
            waitEnded(m);
        }
        web.stop(0);
    }
}
