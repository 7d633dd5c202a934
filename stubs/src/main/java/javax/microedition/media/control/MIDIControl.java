// Stand-in for the MMAPI device (JSR 135): programs and single MIDI events of a MIDI player, and
// the query of its sound banks.
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface MIDIControl extends Control {
    void setProgram(int channel, int bank, int program);

    void shortMidiEvent(int type, int data1, int data2);

    boolean isBankQuerySupported();

    int[] getBankList(boolean custom) throws MediaException;

    int[] getProgramList(int bank) throws MediaException;

    String getProgramName(int bank, int program) throws MediaException;
}
