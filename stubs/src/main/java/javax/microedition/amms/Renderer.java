// Stand-in for the AMMS 3D audio renderer (JSR 234): its global state, the reverb and the commit
// of deferred changes to all sound sources and the spectator.
package javax.microedition.amms;

import java.util.Vector;

import javax.microedition.amms.control.audio3d.CommitControl;
import javax.microedition.amms.control.audioeffect.ReverbControl;

class Renderer implements ReverbControl, CommitControl {

    static final Renderer GLOBAL = new Renderer();

    private final Vector modules = new Vector();
    private String preset;
    private boolean enabled;
    private boolean deferred;
    private int commits;

    synchronized Module3D add(Module3D m) {
        modules.addElement(m);
        return m;
    }

    public synchronized void setPreset(String preset) {
        this.preset = preset;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    synchronized boolean isDeferred() {
        return deferred;
    }

    /** Applies the pending changes of all sound sources and the spectator at once. */
    public synchronized void commit() {
        for (int i = 0; i < modules.size(); i++) {
            ((Module3D) modules.elementAt(i)).apply();
        }
        commits++;
    }
}
