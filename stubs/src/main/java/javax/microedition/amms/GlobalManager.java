// Stand-in for the AMMS 3D audio renderer (JSR 234): hands out the sound sources, the spectator
// and the global controls (reverb, deferred commits). It renders no sound; the controls keep what
// is set.
package javax.microedition.amms;

import javax.microedition.amms.control.audio3d.CommitControl;
import javax.microedition.amms.control.audioeffect.ReverbControl;
import javax.microedition.media.Control;

public final class GlobalManager {

    private static final Module3D SPECTATOR = Renderer.GLOBAL.add(new Module3D());

    private GlobalManager() {
    }

    public static SoundSource3D createSoundSource3D() {
        return Renderer.GLOBAL.add(new Module3D());
    }

    public static Spectator getSpectator() {
        return SPECTATOR;
    }

    public static Control getControl(String name) {
        if (name.equals(ReverbControl.class.getName()) || name.equals(CommitControl.class.getName())) {
            return Renderer.GLOBAL;
        }
        return null;
    }
}
