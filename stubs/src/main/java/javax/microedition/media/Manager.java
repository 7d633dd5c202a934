// Stand-in for the MMAPI device (JSR 135): creates the players of a device that plays WAV and MIDI
// (and opens its MIDI device, device://midi) without a sound card. It replaces the host's partial
// Manager; like the host's, it registers each player with MIDletBridge, which closes them when the
// MIDlet ends.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.microemu.MIDletBridge;

public final class Manager {

    /** The content types the device plays, each with the protocols that deliver it. */
    private static final String[][] TYPES = { { "audio/x-wav" }, { "audio/midi", "device" } };

    private static final String MIDI_DEVICE = "device://midi";

    private Manager() {
    }

    /** The content types for a protocol; null asks for all. */
    public static String[] getSupportedContentTypes(String protocol) {
        Vector v = new Vector();
        for (int i = 0; i < TYPES.length; i++) {
            for (int j = 1; j < TYPES[i].length; j++) {
                if (TYPES[i][j].equals(protocol)) {
                    v.addElement(TYPES[i][0]);
                }
            }
            if (protocol == null) {
                v.addElement(TYPES[i][0]);
            }
        }
        return toArray(v);
    }

    /** The protocols for a content type; null asks for all. */
    public static String[] getSupportedProtocols(String contentType) {
        Vector v = new Vector();
        for (int i = 0; i < TYPES.length; i++) {
            if (contentType == null || TYPES[i][0].equals(contentType)) {
                for (int j = 1; j < TYPES[i].length; j++) {
                    if (!v.contains(TYPES[i][j])) {
                        v.addElement(TYPES[i][j]);
                    }
                }
            }
        }
        return toArray(v);
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (!locator.equals(MIDI_DEVICE)) {
            throw new MediaException("unsupported locator: " + locator);
        }
        return register(new DevicePlayer("audio/midi", null));
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        boolean known = false;
        for (int i = 0; i < TYPES.length; i++) {
            known |= TYPES[i][0].equals(type);
        }
        if (!known) {
            throw new MediaException("unsupported content type: " + type);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = stream.read(buf)) > 0;) {
            data.write(buf, 0, n);
        }
        return register(new DevicePlayer(type, data.toByteArray()));
    }

    private static Player register(Player p) {
        MIDletBridge.addMediaPlayer(p);
        return p;
    }

    private static String[] toArray(Vector v) {
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }
}
