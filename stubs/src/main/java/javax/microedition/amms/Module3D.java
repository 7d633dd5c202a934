// Stand-in for the AMMS 3D audio renderer (JSR 234): a sound source or the spectator, with its
// location and velocity. While commits are deferred, new values wait for the next commit.
package javax.microedition.amms;

import java.util.Vector;

import javax.microedition.amms.control.audio3d.DopplerControl;
import javax.microedition.amms.control.audio3d.LocationControl;
import javax.microedition.media.Control;
import javax.microedition.media.Player;

class Module3D implements SoundSource3D, Spectator, LocationControl, DopplerControl {

    private final Vector players = new Vector();
    /** Location and velocity in effect (mm, mm/s), and those waiting for a commit (null: none). */
    private int[] location = new int[3];
    private int[] velocity = new int[3];
    private int[] pendingLocation;
    private int[] pendingVelocity;
    private boolean doppler;

    public synchronized void addPlayer(Player player) {
        players.addElement(player);
    }

    public Control getControl(String name) {
        if (name.equals(LocationControl.class.getName()) || name.equals(DopplerControl.class.getName())) {
            return this;
        }
        return null;
    }

    public synchronized void setCartesian(int x, int y, int z) {
        if (Renderer.GLOBAL.isDeferred()) {
            pendingLocation = new int[] { x, y, z };
        } else {
            location = new int[] { x, y, z };
        }
    }

    public synchronized void setVelocityCartesian(int x, int y, int z) {
        if (Renderer.GLOBAL.isDeferred()) {
            pendingVelocity = new int[] { x, y, z };
        } else {
            velocity = new int[] { x, y, z };
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        doppler = enabled;
    }

    synchronized void apply() {
        if (pendingLocation != null) {
            location = pendingLocation;
        }
        if (pendingVelocity != null) {
            velocity = pendingVelocity;
        }
        pendingLocation = null;
        pendingVelocity = null;
    }
}
