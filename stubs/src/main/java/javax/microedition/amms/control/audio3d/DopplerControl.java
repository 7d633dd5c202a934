// Stand-in for the AMMS 3D audio renderer (JSR 234): the velocity behind a source's Doppler effect.
package javax.microedition.amms.control.audio3d;

import javax.microedition.media.Control;

public interface DopplerControl extends Control {
    void setVelocityCartesian(int x, int y, int z);

    void setEnabled(boolean enabled);
}
