// Stand-in for the MMAPI device (JSR 135): one player of the device. It follows the MMAPI states,
// reads the play time from the WAV or MIDI data it is given, keeps its loop count and the values
// of its controls (volume; for MIDI also pitch, programs and the events sent) and makes no sound:
// a started player runs on the device clock to the end of its media, as often as its loop count
// says. The MIDI device (device://midi) has no media and runs until it is stopped.
package javax.microedition.media;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.media.control.MIDIControl;
import javax.microedition.media.control.PitchControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

class DevicePlayer implements Player, VolumeControl, PitchControl, MIDIControl {

    private static final Timer CLOCK = new Timer("media clock", true);

    private final String type;
    private byte[] data;
    private int state = UNREALIZED;
    /** Play time of the media in ms, -1 where there is no media. */
    private long duration = -1;
    private int loopCount = 1;
    private int loopsLeft;
    /** Runs through the media played to its end. */
    private int played;
    /** ms into the media, where a stopped player goes on. */
    private long position;
    private long startedAt;
    private TimerTask endOfMedia;

    private int level = 100;
    private int pitch;
    private final int[] banks = new int[16];
    private final int[] programs = new int[16];
    /** The short MIDI events sent, each {type, data1, data2}. */
    private final Vector events = new Vector();

    DevicePlayer(String type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public synchronized void realize() throws MediaException {
        open();
        if (state == UNREALIZED) {
            if (data != null) {
                try {
                    duration = type.equals("audio/midi") ? midiLength(data) : wavLength(data);
                } catch (RuntimeException e) {
                    throw new MediaException("malformed " + type + " data");
                }
            }
            state = REALIZED;
        }
    }

    public synchronized void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state != STARTED) {
            state = STARTED;
            loopsLeft = loopCount;
            run();
        }
    }

    /** Plays the rest of the media on the device clock. */
    private void run() {
        startedAt = System.currentTimeMillis();
        if (duration >= 0) {
            endOfMedia = new TimerTask() {
                public void run() {
                    endOfRun(this);
                }
            };
            CLOCK.schedule(endOfMedia, duration - position);
        }
    }

    private synchronized void endOfRun(TimerTask run) {
        if (run != endOfMedia) {
            return; // stopped meanwhile
        }
        played++;
        position = 0;
        if (loopsLeft != -1 && --loopsLeft == 0) {
            endOfMedia = null;
            state = PREFETCHED;
        } else {
            run();
        }
    }

    public synchronized void stop() throws MediaException {
        open();
        if (state == STARTED) {
            halt();
            state = PREFETCHED;
        }
    }

    private void halt() {
        if (endOfMedia != null) {
            endOfMedia.cancel();
            endOfMedia = null;
            position = Math.min(duration, position + System.currentTimeMillis() - startedAt);
        }
    }

    public synchronized void close() {
        if (state != CLOSED) {
            halt();
            state = CLOSED;
            data = null;
            MIDletBridge.removeMediaPlayer(this);
        }
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setLoopCount(int count) {
        open();
        if (count == 0) {
            throw new IllegalArgumentException("loop count 0");
        }
        if (state == STARTED) {
            throw new IllegalStateException("player is started");
        }
        loopCount = count;
    }

    public synchronized Control getControl(String name) {
        open();
        if (state == UNREALIZED) {
            throw new IllegalStateException("player is not realized");
        }
        if (name.indexOf('.') < 0) {
            name = "javax.microedition.media.control." + name;
        }
        boolean midi = type.equals("audio/midi");
        if (name.equals(VolumeControl.class.getName())
                || midi && (name.equals(PitchControl.class.getName()) || name.equals(MIDIControl.class.getName()))) {
            return this;
        }
        return null;
    }

    private void open() {
        if (state == CLOSED) {
            throw new IllegalStateException("player is closed");
        }
    }

    public synchronized int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public synchronized int setPitch(int millisemitones) {
        pitch = millisemitones;
        return pitch;
    }

    /** MIDI events go to a prefetched or started player only. */
    private void prefetched() {
        if (state < PREFETCHED) {
            throw new IllegalStateException("player is not prefetched");
        }
    }

    public synchronized void setProgram(int channel, int bank, int program) {
        prefetched();
        banks[channel] = bank;
        programs[channel] = program;
    }

    public synchronized void shortMidiEvent(int type, int data1, int data2) {
        prefetched();
        events.addElement(new int[] { type, data1, data2 });
    }

    /** The device has no sound banks to list. */
    public boolean isBankQuerySupported() {
        return false;
    }

    public int[] getBankList(boolean custom) throws MediaException {
        throw new MediaException("bank query is not supported");
    }

    public int[] getProgramList(int bank) throws MediaException {
        throw new MediaException("bank query is not supported");
    }

    public String getProgramName(int bank, int program) throws MediaException {
        throw new MediaException("bank query is not supported");
    }

    /** Play time of a RIFF WAVE stream: data bytes over bytes per second. */
    private static long wavLength(byte[] d) throws MediaException {
        if (!tag(d, 0, "RIFF") || !tag(d, 8, "WAVE")) {
            throw new MediaException("not a WAV stream");
        }
        long byteRate = 0;
        for (int p = 12; p + 8 <= d.length;) {
            int size = (int) number(d, p + 4, 4, true);
            if (tag(d, p, "fmt ")) {
                byteRate = number(d, p + 16, 4, true);
            } else if (tag(d, p, "data") && byteRate > 0) {
                return Math.min(size, d.length - p - 8) * 1000L / byteRate;
            }
            p += 8 + size + (size & 1);
        }
        throw new MediaException("WAV stream without format or data");
    }

    /** Play time of a standard MIDI file: its last tick, through the tempo changes. */
    private static long midiLength(byte[] d) throws MediaException {
        if (!tag(d, 0, "MThd")) {
            throw new MediaException("not a MIDI stream");
        }
        int division = (int) number(d, 12, 2, false);
        Vector tempos = new Vector(); // {tick, microseconds per quarter note}, as the tracks give them
        long end = 0;
        for (int p = 8 + (int) number(d, 4, 4, false); p + 8 <= d.length;) {
            int[] at = { p + 8 };
            int stop = Math.min(d.length, at[0] + (int) number(d, p + 4, 4, false));
            long tick = 0;
            int status = 0;
            while (tag(d, p, "MTrk") && at[0] < stop) {
                tick += varLength(d, at);
                if ((d[at[0]] & 0x80) != 0) {
                    status = d[at[0]++] & 0xff;
                } // else: running status
                if (status == 0xff) {
                    int meta = d[at[0]++];
                    int n = (int) varLength(d, at);
                    if (meta == 0x51) {
                        tempos.addElement(new long[] { tick, number(d, at[0], 3, false) });
                    }
                    at[0] += n;
                } else if (status == 0xf0 || status == 0xf7) {
                    at[0] += (int) varLength(d, at);
                } else {
                    at[0] += (status & 0xe0) == 0xc0 ? 1 : 2; // program change and channel pressure: one byte
                }
            }
            end = Math.max(end, tick);
            p = stop;
        }
        if ((division & 0x8000) != 0) { // SMPTE: frames per second times ticks per frame
            return end * 1000 / (-(byte) (division >> 8) * (division & 0xff));
        }
        long micros = 0, last = 0, tempo = 500000;
        for (int i = 0; i < tempos.size(); i++) {
            long[] t = (long[]) tempos.elementAt(i);
            micros += (t[0] - last) * tempo / division;
            last = t[0];
            tempo = t[1];
        }
        return (micros + (end - last) * tempo / division) / 1000;
    }

    private static boolean tag(byte[] d, int at, String tag) {
        return d.length >= at + 4 && new String(d, at, 4).equals(tag);
    }

    private static long number(byte[] d, int at, int bytes, boolean littleEndian) {
        long n = 0;
        for (int i = 0; i < bytes; i++) {
            n = n << 8 | d[littleEndian ? at + bytes - 1 - i : at + i] & 0xff;
        }
        return n;
    }

    private static long varLength(byte[] d, int[] at) {
        long n = 0;
        int b;
        do {
            b = d[at[0]++] & 0xff;
            n = n << 7 | b & 0x7f;
        } while (b >= 0x80);
        return n;
    }
}
