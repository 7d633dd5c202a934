// Stand-in for the MMAPI device (JSR 135): a player's volume, 0 to 100.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VolumeControl extends Control {
    int setLevel(int level);
}
