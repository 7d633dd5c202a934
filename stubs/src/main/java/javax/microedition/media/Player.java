// Stand-in for the MMAPI device (JSR 135): a player and its states. The host (MIDletBridge) closes
// the players registered with it when the MIDlet ends.
package javax.microedition.media;

public interface Player extends Controllable {
    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;
    int CLOSED = 0;

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void close();

    int getState();

    void setLoopCount(int count);
}
