/*
 * Walks through FreddyTheFishGUI's menu screens in one run; the tests run in name order and share
 * the static MIDlet and menu. The first step starts the MIDlet and leaves the splash by its own
 * timer. Every later step opens an entry with open and returns with back, so each one starts on
 * the main menu. The first step needs a record store without high scores, and the second builds on
 * the scores it adds.
 */
import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import mgame.ui.HelpMenuDialog;
import mgame.ui.HelpTextDialog;
import mgame.ui.HighScoreDialog;
import mgame.ui.InputHighScoreDialog;
import mgame.ui.SVGMainMenuDialog;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Splash left by its timer; Highscores, the new-highscore form, Anleitung and Info. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreddyMenuTest {
    static MIDlet m;
    static SVGMainMenuDialog menu;

    /** Moves the highlight down to the entry and opens it. */
    static void open(int item) {
        // The entry must exist, as the loop ends only on a match. The pause lets the menu move its
        // highlight before the index is read again.
        while (FreddyGameTest.item(menu) != item) {
            FreddyGameTest.press(m, Canvas.DOWN);
            sleep(100);
        }
        choose(m, "Auswähl.");
    }

    static void back() {
        choose(m, "Zurück");
        waitForScreen(m, SVGMainMenuDialog.class);
    }

    /**
     * Joins label and text with a space, for example "1." and "Ann(700)" become "1. Ann(700)".
     */
    static String line(HighScoreDialog d, int i) {
        StringItem s = (StringItem) d.get(i);
        return s.getLabel() + " " + s.getText();
    }

    @Test
    public void a_splashTimeoutThenEmptyHighscores() {
        m = start("FreddyTheFishGUI");
        waitForScreen(m, SVGSplashDialog.class);
        menu = waitForScreen(m, SVGMainMenuDialog.class);
        open(3);
        // An empty form means no scores were stored when the MIDlet started.
        assertEquals(0, waitForScreen(m, HighScoreDialog.class).size());
        back();
    }

    @Test
    public void b_newHighscoreStoredAndListed() {
        for (String[] e : new String[][] { { "500", "Bob" }, { "700", "Ann" } }) {
            ((FreddyTheFishGUI) m).game.highScoreManager.checkHighScore(Long.parseLong(e[0]));
            InputHighScoreDialog in = waitForScreen(m, InputHighScoreDialog.class);
            ((TextField) in.get(1)).setString(e[1]);
            choose(m, "Ok");
            waitForScreen(m, HighScoreDialog.class);
        }
        HighScoreDialog d = (HighScoreDialog) current(m);
        assertEquals(2, d.size());
        // 700 was entered after 500 but is listed first, so the list is sorted by score and not by
        // entry order.
        assertEquals("1. Ann(700)", line(d, 0));
        assertEquals("2. Bob(500)", line(d, 1));
        back();
    }

    @Test
    public void c_helpChaptersAndTexts() {
        open(4);
        HelpMenuDialog chapters = waitForScreen(m, HelpMenuDialog.class);
        // Chapter i pairs with helpTexts[i], so each opened chapter must show exactly that text.
        String[] texts = (String[]) get(((FreddyTheFishGUI) m).game.uiManager, "helpTexts");
        assertEquals(4, chapters.size());
        for (int i = 0; i < 4; i++) {
            chapters.setSelectedIndex(i, true);
            choose(m, "Auswähl.");
            String text = waitForScreen(m, HelpTextDialog.class).getString();
            assertEquals(texts[i], text);
            choose(m, "Zurück");
            waitForScreen(m, HelpMenuDialog.class);
        }
        chapters.setSelectedIndex(1, true); // the select key on the list opens the chapter too
        // The key code for FIRE comes from the menu canvas, as the list itself has no game-action
        // mapping.
        display(m).keyPressed(menu.getKeyCode(Canvas.FIRE));
        assertEquals(texts[1], waitForScreen(m, HelpTextDialog.class).getString());
        choose(m, "Zurück");
        waitForScreen(m, HelpMenuDialog.class);
        back();
    }

    @Test
    public void d_info() {
        open(5);
        // Only the about screen's class is checked; back then returns to the main menu.
        waitForScreen(m, FreddyTheFishAbout.class);
        back();
    }
}
