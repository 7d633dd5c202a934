// Stand-in for the AMMS 3D audio renderer (JSR 234): deferred changes, applied together by commit.
package javax.microedition.amms.control.audio3d;

import javax.microedition.media.Control;

public interface CommitControl extends Control {
    void setDeferred(boolean deferred);

    void commit();
}
