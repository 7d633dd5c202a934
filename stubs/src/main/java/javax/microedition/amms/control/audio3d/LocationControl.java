// Stand-in for the AMMS 3D audio renderer (JSR 234): the location of a source or the spectator.
package javax.microedition.amms.control.audio3d;

import javax.microedition.media.Control;

public interface LocationControl extends Control {
    void setCartesian(int x, int y, int z);
}
