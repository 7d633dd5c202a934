/*
 * Main menu of the audio demo. An implicit list sends each selection, matched by item text, to the
 * info or 3D screen, to playback of bundled WAV or MIDI resources, or to a live MIDI note. Each
 * playback method builds a fresh Player. Their exceptions are caught in commandAction and shown in
 * an alert. The public midlet field lets the sub-screens get the Display and switch back to this
 * list.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;
import javax.microedition.media.control.PitchControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class MenuDialog
    extends List
    implements CommandListener
{
	public MIDlet midlet;
	
    public MenuDialog(MIDlet m) {
        
        // commandAction matches these strings literally, so renaming an entry means changing its
        // equals test too.
        super("AudioTest", List.IMPLICIT,
            new String[] {
                "INFO",
                "PLAY_WAV",
                "PLAY_MIDI",
                "PLAY_HALF",
                "PLAY_HIGH",
                "MIDI_EVENT",
                "3D-AUDIO",
                "ENDE"
            }, null);
        
    	midlet = m;
    	
        // In an implicit list, this select command fires when an entry is picked, so each pick
        // reaches commandAction.
        setSelectCommand(new Command("AUSWAHL", Command.ITEM, 1));
       
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (d != this) {
            return;
        }

        String selItem = getString(getSelectedIndex());

        if (selItem.equals("ENDE")) {
        	// Ends the MIDlet directly through notifyDestroyed, so the platform does not call
        	// destroyApp here.
        	midlet.notifyDestroyed();
        } else if (selItem.equals("INFO")) {
        	// A new InfoDialog is built on each visit, so the capabilities are queried again every
        	// time.
        	Display.getDisplay(midlet).setCurrent(new InfoDialog(this));
        } else if (selItem.equals("PLAY_WAV")) {
            try {
                playWav();
            } catch (Exception ex) {
                showException(ex);
            }
        } else if (selItem.equals("PLAY_MIDI")) {
            try {
                playMIDI();
            } catch (Exception ex) {
                showException(ex);
            }
        } else if (selItem.equals("PLAY_HALF")) {
            try {
                playWavHalf();
            } catch (Exception ex) {
                showException(ex);
            }
        } else if (selItem.equals("PLAY_HIGH")) {
            try {
                playHighMIDI();
            } catch (Exception ex) {
                showException(ex);
            }
        } else if (selItem.equals("MIDI_EVENT")) {
            try {
                doMIDIEvent();
            } catch (Exception ex) {
                showException(ex);
            }
        }else if (selItem.equals("3D-AUDIO")) {
        	Display.getDisplay(midlet).setCurrent(new ThreeDDialog(this));
        }
    }

    private void showException(Exception ex) {
        Alert info = new Alert("Exception", ex.toString(), null, null);
        // The alert stays until the user dismisses it, then the display goes back to the screen
        // that was current before it.
        info.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(info);
    }
                    
    private void doMIDIEvent()
        throws IOException, MediaException, InterruptedException {
        // This locator gives a Player with no content, used only to reach its MIDIControl for live
        // events.
        Player p = Manager.createPlayer("device://midi");
        // The Player is prefetched before the MIDIControl is used to send events.
        p.prefetch();
        MIDIControl mc = (MIDIControl)p.getControl("MIDIControl");
        // Selects program 0 of bank 0 on channel 0.
        mc.setProgram(0, 0, 0);
        // 0x90 is Note On for channel 0, with key 60 at velocity 100. The same event with velocity
        // 0 after the one-second sleep ends the note.
        mc.shortMidiEvent(0x90, 60, 100);
        Thread.sleep(1000);
        mc.shortMidiEvent(0x90, 60, 0);
        // The note has ended, so the MIDI device is released.
        p.close();
    }
    
    private void playWav()
        throws IOException, MediaException {
        InputStream is =  getClass().getResourceAsStream("/test.wav");
        Player p = Manager.createPlayer(is, "audio/x-wav");
        p.start();
    }
    
    private void playWavHalf()
        throws IOException, MediaException {
        InputStream is =  getClass().getResourceAsStream("/test.wav");
        Player p = Manager.createPlayer(is, "audio/x-wav");
        // Realizing first makes the controls available. Level 50 on the 0 to 100 scale gives half
        // volume.
        p.realize();
        VolumeControl vc = (VolumeControl)p.getControl("VolumeControl");
        vc.setLevel(50);
        p.start();
    }
    
    private void playMIDI()
        throws IOException, MediaException {
        InputStream is =  getClass().getResourceAsStream("/test.mid");
        Player p = Manager.createPlayer(is, "audio/midi");
        // A loop count of 2 plays the file twice in total.
        p.setLoopCount(2);
        p.start();
    }

    private void playHighMIDI()
        throws IOException, MediaException {
        InputStream is =  getClass().getResourceAsStream("/test.mid");
        Player p = Manager.createPlayer(is, "audio/midi");
        p.realize();
        // PitchControl is optional, so without it the file plays at normal pitch. With it, 2000
        // milli-semitones raises the pitch by two semitones.
        PitchControl pc = (PitchControl)p.getControl("PitchControl");
        if (pc != null) {
            pc.setPitch(2000); // milli-semitones
        }
        p.start();
    }
}
