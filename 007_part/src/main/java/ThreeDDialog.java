import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.amms.GlobalManager;
import javax.microedition.amms.SoundSource3D;
import javax.microedition.amms.Spectator;
import javax.microedition.amms.control.audio3d.CommitControl;
import javax.microedition.amms.control.audio3d.DopplerControl;
import javax.microedition.amms.control.audio3d.LocationControl;
import javax.microedition.amms.control.audioeffect.ReverbControl;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class ThreeDDialog
	extends Form
	implements CommandListener
{
	private MenuDialog dialog;
	private Timer timer;
	
	public SoundSource3D carSound;
	/**
	 * Positions are in millimetres. The car starts 200 m along negative x and 5 m along negative
	 * z, while the spectator sits at the origin.
	 */
	public int carX = -200000;
	public int carY = 0;
	public int carZ = -5000;
	
	/**
	 * 44444 mm/s along x is about 160 km/h, which moves the car toward and past the spectator.
	 */
	public int carVx = 44444;
	public int carVy = 0;
	public int carVz = 0;
	
	/**
	 * Timer period in milliseconds. UpdateTask uses the same value for each position step, so
	 * movement stays tied to real time.
	 */
	public static final int PERIOD = 50;
	
	private Player carPlayer;
	private UpdateTask updateTask;
	
	public ThreeDDialog(MenuDialog d) {
		super ("3D-Audio");
		
		dialog = d;
		
		addCommand(new Command("Zurück", Command.BACK, 2));
        setCommandListener(this);
        
        String ammsApi = System.getProperty("microedition.amms.version");
        if (ammsApi == null) {
            append("  No AMMS API");
        }else{
            append("  Advanced Multimedia Supplements Version:"
                    + ammsApi + "\n");
        	
        	// initAudio must run before the timer starts, because UpdateTask reads carSound.
        	initAudio();
        	
        	// start the simulation
        	updateTask = new UpdateTask(this);
        	timer = new Timer();
        	// The first update runs at once, then one runs every 50 ms with fixed delay.
        	timer.schedule(updateTask, 0, PERIOD);
        }
        
	}
	
	private void initAudio() {
		try{
        // Load the engine sound
        InputStream is =  getClass().getResourceAsStream("/car.wav");

        // Create a new sound from the wave file.
        carPlayer = Manager.createPlayer(is, "audio/x-wav");

        // Get the player ready to do audio 3D
        carPlayer.realize();

        // Loop forever.
        carPlayer.setLoopCount(-1);

        // Create a sound source to allow audio 3D positioning
        carSound = GlobalManager.createSoundSource3D();
        carSound.addPlayer(carPlayer);

        // Set the initial position of the car
     
        LocationControl locCar = (LocationControl) carSound.getControl("javax.microedition.amms.control.audio3d.LocationControl");

        // This runs before deferred mode is switched on, so the start position takes effect at
        // once.
        locCar.setCartesian(carX, carY, carZ); // mm

        // Enable Doppler for the car
        DopplerControl docCar = (DopplerControl) carSound.getControl("javax.microedition.amms.control.audio3d.DopplerControl");

        docCar.setVelocityCartesian(carVx, carVy, carVz); // mm/s
        docCar.setEnabled(true);
        
        // The spectator is a special sound source that represents
        // the observer.
        Spectator spec = GlobalManager.getSpectator();
        
        LocationControl  locSpectator=  (LocationControl) spec.getControl("javax.microedition.amms.control.audio3d.LocationControl");
        locSpectator.setCartesian(0, 0, 0);

        // Use the "alley" reverb preset.
        ReverbControl reverb =
            (ReverbControl)GlobalManager.getControl("javax.microedition.amms.control.audioeffect.ReverbControl");
        reverb.setPreset("alley");
        reverb.setEnabled(true);

        // Enable deferred commits to make group commits
        CommitControl commitControl =
            (CommitControl)GlobalManager.getControl("javax.microedition.amms.control.audio3d.CommitControl");
        // From here on, location and Doppler changes only take effect on commit(), which
        // UpdateTask calls on every tick.
        commitControl.setDeferred(true);

        // Let the car engine sound start to play.
        carPlayer.start();
        
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MediaException ex) {
            ex.printStackTrace();

		}
	}
	
    /**
     * Back stops the timer so no more updates run, and stops and closes the looping engine sound
     * before returning to the menu.
     */
    public void commandAction(Command c, Displayable d) {
        if (d != this) {
            return;
        }
        
        // timer and player only exist when AMMS is available
        if (timer != null) {
            timer.cancel();
        }
        if (carPlayer != null) {
            try {
    			carPlayer.stop();
    		} catch (MediaException ex) {
    			ex.printStackTrace();
    		}
    		// Each visit makes a new dialog and player, so this one is released for good.
    		carPlayer.close();
        }
        
        Display.getDisplay(dialog.midlet).setCurrent(dialog);
    }
}
