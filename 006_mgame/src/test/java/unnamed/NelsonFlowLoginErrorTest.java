package unnamed;

import static host.MidletHost.*;
import static org.junit.Assert.*;

import com.nokia.sm.net.ServerComm;
import com.nokia.sm.net.SnapEventListener;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

import mgame.ui.LastErrorDialog;
import mgame.ui.LoginDialog;
import org.junit.Test;

public class NelsonFlowLoginErrorTest extends NelsonFlowBase {

    @Test
    public void wrongPasswordOrUnknownUser() throws Exception {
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
        assertNull(c.extendedLogin("nobody", "test", 49152, "", false));
        assertNull(c.extendedLogin("", "test", 49152, "", false));
        assertEquals(Arrays.asList("WebServiceUnknownUser 966 0", "WebServiceInvalidData 973 0"), errors);

        ((TextField) get(d, "password")).setString("falsch");
        choose(m, "Login");
        assertTrue(waitForScreen(m, LastErrorDialog.class).getString().startsWith("Login nicht erfolgreich."));
        choose(m, "Beenden");
        waitEnded(m);
    }
}
