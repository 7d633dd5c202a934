/*
 * Creates a ServerComm, registers itself as event listener and unregisters again at once, then
 * calls unifiedLogout. Both listener callbacks have empty bodies.
 */
package unnamed;

import com.nokia.sm.net.ServerComm;
import com.nokia.sm.net.SnapEventListener;

import java.util.Vector;

public class HelloSNAP implements SnapEventListener {
    public HelloSNAP() {
    }
    void run(){
    	ServerComm  comm = new ServerComm();		    
    	comm.addSnapEventListener(this);
	    
    	comm.removeSnapEventListener(this);	
		comm.unifiedLogout();
		
    }
	public void processEvents(Vector evt) {
	}
	public void processServerError(int errorCode, String errorText, int severity) {
	}

}
