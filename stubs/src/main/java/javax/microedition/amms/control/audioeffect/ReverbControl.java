// Stand-in for the AMMS 3D audio renderer (JSR 234): the global reverb, chosen by preset.
package javax.microedition.amms.control.audioeffect;

import javax.microedition.media.Control;

public interface ReverbControl extends Control {
    void setPreset(String preset);

    void setEnabled(boolean enabled);
}
