// Stand-in for the AMMS 3D audio renderer (JSR 234): the listener, located through its controls.
package javax.microedition.amms;

import javax.microedition.media.Controllable;

public interface Spectator extends Controllable {
}
