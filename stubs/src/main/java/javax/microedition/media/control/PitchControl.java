// Stand-in for the MMAPI device (JSR 135): a MIDI player's pitch shift in milli-semitones.
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface PitchControl extends Control {
    int setPitch(int millisemitones);
}
