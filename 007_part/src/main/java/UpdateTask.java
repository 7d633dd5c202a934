import java.util.TimerTask;

import javax.microedition.amms.GlobalManager;
import javax.microedition.amms.control.audio3d.CommitControl;
import javax.microedition.amms.control.audio3d.DopplerControl;
import javax.microedition.amms.control.audio3d.LocationControl;

/**
 * Runs on the Timer thread and writes the car fields of the dialog directly.
 */
public class UpdateTask
	extends TimerTask
{
	private ThreeDDialog gameObject;
	private CommitControl commitControl;
	
	public UpdateTask(ThreeDDialog g) {
		gameObject = g;
	}
	
	   /**
     * Updates the state of the simulation
     */
    private void update() {

        // Step = PERIOD * velocity / 1000. For example, 50 * 44444 / 1000 = 2222 mm per tick, with
        // integer division cutting off the remaining 0.2. Multiplying first keeps that precision,
        // but 50 * velocity must fit in an int.
        gameObject.carX += ThreeDDialog.PERIOD * gameObject.carVx / 1000;
        gameObject.carY += ThreeDDialog.PERIOD * gameObject.carVy / 1000;
        gameObject.carZ += ThreeDDialog.PERIOD * gameObject.carVz / 1000;
    }
    
	   /**
     * Updates the audio rendering of the simulation. Do the
     * actual position updating.
     */
    private void renderAudio() {

        // Create the control object for deferred commits
        if (commitControl == null) {
            // The global CommitControl is fetched on the first tick only, and deferred mode is set
            // on it again.
            commitControl = (CommitControl)GlobalManager.getControl("javax.microedition.amms.control.audio3d.CommitControl");
            commitControl.setDeferred(true);
        }

        // Update the audio renderer with the new position
        LocationControl locCar = (LocationControl) gameObject.carSound.getControl("javax.microedition.amms.control.audio3d.LocationControl");

        // Position and velocity are both sent on every tick, so the renderer never keeps a stale
        // velocity.
        locCar.setCartesian(gameObject.carX, gameObject.carY, gameObject.carZ); // mm

        // Update the velocity and other parameters
        DopplerControl docCar = (DopplerControl) gameObject.carSound.getControl("javax.microedition.amms.control.audio3d.DopplerControl");

        docCar.setVelocityCartesian(gameObject.carVx, gameObject.carVy, gameObject.carVz); // mm/s

        // Do the actual updating. The earlier control calls have no direct effect
        // on the audio properties of the car.
        commitControl.commit();
    }
    
    /**
     * Advances the simulation and updates its audio rendering.
     */
    public void run() {
        update();
        renderAudio();
    }

	
}
