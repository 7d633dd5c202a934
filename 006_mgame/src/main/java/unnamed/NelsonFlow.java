/*
 * MIDlet entry point that creates the game once and forwards the start, pause and destroy
 * lifecycle calls to it.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class NelsonFlow extends MIDlet {
	
	NelsonFlowGame game;
	
    protected void startApp() throws MIDletStateChangeException {
    	// startApp also runs on resume after a pause; the null check keeps the same game instance.
    	if ( game == null ) game = new NelsonFlowGame(this);
    	game.startApp();
    }
    
    protected void pauseApp() {   
        // Relies on startApp having already created game.
        game.pauseApp();
    }
    
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    	game.destroyApp();
    }
}
