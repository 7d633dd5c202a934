package host;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: runs a MIDlet in-process under MicroEmulator and acts as its user. */
public final class MidletHost {

    private MidletHost() {
    }

    /**
     * Starts the MIDlet the way the emulator does and waits until it is running; hostArgs go to the
     * host before the class name (e.g. "--propertiesjad", file).
     */
    public static MIDlet start(final String midletClass, String... hostArgs) {
        java.util.List<String> args = new java.util.ArrayList<>(java.util.Arrays.asList("--rms", "memory",
                "--appclassloader", "system"));
        args.addAll(java.util.Arrays.asList(hostArgs));
        args.add(midletClass);
        Thread t = new Thread(() -> Headless.main(args.toArray(new String[0])));
        t.setDaemon(true);
        t.start();
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != null
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midletClass));
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Display.getDisplay makes a display when the MIDlet has none yet: asking before the
        // MIDlet's own first call would race it, so wait for the MIDlet's display
        waitUntil(() -> MIDletBridge.getMIDletAccess(midlet) != null
                && MIDletBridge.getMIDletAccess(midlet).getDisplayAccess() != null);
        return midlet;
    }

    /** Waits until the MIDlet has ended (the host then shows its launcher). */
    public static void waitEnded(MIDlet midlet) {
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    public static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until the current screen is of the given type and returns it. */
    public static <T> T waitForScreen(MIDlet midlet, Class<T> type) {
        waitUntil(() -> type.isInstance(current(midlet)));
        return type.cast(current(midlet));
    }

    /** Polls the condition for up to 20 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The command with the given label on the screen. */
    public static Command command(Displayable d, String label) {
        try {
            java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            Vector<?> commands = (Vector<?>) m.invoke(d);
            for (Object c : commands) {
                if (label.equals(((Command) c).getLabel())) {
                    return (Command) c;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Chooses the command with the given label on the current screen, as a user would. */
    public static void choose(MIDlet midlet, String label) {
        Displayable d = current(midlet);
        display(midlet).commandAction(command(d, label), d);
    }

    /**
     * Waits for a List holding the entry on the screen, highlights the entry and fires the list's
     * select command; where the list keeps the default one, the command labelled selectLabel stands
     * for it.
     */
    public static void pick(MIDlet midlet, String item, String selectLabel) {
        waitUntil(() -> current(midlet) instanceof List && index((List) current(midlet), item) >= 0);
        List l = (List) current(midlet);
        l.setSelectedIndex(index(l, item), true);
        Command c = get(l, "selCommand");
        display(midlet).commandAction(c == List.SELECT_COMMAND ? command(l, selectLabel) : c, l);
    }

    private static int index(List l, String item) {
        for (int i = 0; i < l.size(); i++) {
            if (l.getString(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /** Presses (down) or releases the key of a game action on the current canvas. */
    public static void key(MIDlet midlet, int gameAction, boolean down) {
        int code = ((Canvas) current(midlet)).getKeyCode(gameAction);
        if (down) {
            display(midlet).keyPressed(code);
        } else {
            display(midlet).keyReleased(code);
        }
    }

    /** Reads a field, private ones too, of the object's class or a superclass (a Class: a static field). */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    /**
     * Pauses and resumes the MIDlet as the host does (e.g. around a call): startApp runs again. Returns
     * once the screen changes that startApp queued are done.
     */
    public static void pauseAndResume(MIDlet midlet) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        java.util.concurrent.CountDownLatch shown = new java.util.concurrent.CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(shown::countDown);
        shown.await();
    }

    public static DisplayAccess display(MIDlet midlet) {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }
}
