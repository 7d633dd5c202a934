/*
 * With a match timeout of 300 instead of 20000, a player logging in alone gets the no-partner
 * dialog and the server records the unmatched login.
 */
package unnamed;

import static host.MidletHost.*;
import static org.junit.Assert.*;

import mgame.ui.LastErrorDialog;
import org.junit.Test;

public class NelsonFlowNoPartnerTest extends NelsonFlowBase {

    @Test
    public void loneplayerIsToldNoPartnerCame() throws Exception {
        start(300);
        multiplayer();
        choose(m, "Login");
        assertEquals("Keine Mitspieler gefunden!", waitForScreen(m, LastErrorDialog.class).getString());
        assertTrue(recorded("no partner for test1"));
    }
}
