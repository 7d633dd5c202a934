import static host.MidletHost.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.cldc.SMS.Connection;

public class WMASampleTest {

    /** Picks an entry of the implicit list, as FIRE on it does. */
    private static void pick(MIDlet m, List l, int i) {
        l.setSelectedIndex(i, true);
        display(m).commandAction((Command) get(l, "selCommand"), l);
    }

    @Test
    public void listSmsSendenAndEnde() {
        MIDlet m = start("WMASample");
        List l = waitForScreen(m, List.class);
        assertEquals("SMS Empfangen", l.getString(1));

        // SMS Senden opens the connection to the number and closes it, with no exception
        pick(m, l, 0);
        assertEquals(1, Connection.opened.size());
        Object c = Connection.opened.elementAt(0);
        assertEquals("12345678", get(c, "address"));
        assertEquals(true, get(c, "closed"));

        pick(m, l, 2);
        waitEnded(m);
    }
}
