/*
 * Starts UkeHero and waits until its ViewManager screen has a game loop thread running. It then
 * shows another Form and expects that thread to stop and the loop field to be cleared.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class UkeHeroTest {

    @Test
    public void loopRunsWhileTheViewIsShownAndEndsWhenHidden() {
        UkeHero m = (UkeHero) start("UkeHero");
        waitForScreen(m, ViewManager.class);
        waitUntil(() -> m.ukeHero.gameLoop != null);
        Thread loop = m.ukeHero.gameLoop;
        assertTrue(loop.isAlive());

        Display.getDisplay(m).setCurrent(new Form("other"));
        waitUntil(() -> !loop.isAlive());
        assertNull(m.ukeHero.gameLoop);
    }
}
