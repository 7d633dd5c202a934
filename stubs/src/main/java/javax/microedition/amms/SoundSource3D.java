// Stand-in for the AMMS 3D audio renderer (JSR 234): a positioned sound source that players join.
package javax.microedition.amms;

import javax.microedition.media.Controllable;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public interface SoundSource3D extends Controllable {
    void addPlayer(Player player) throws MediaException;
}
