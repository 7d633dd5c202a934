package unnamed;

import com.nokia.sm.net.ServerComm;
import com.nokia.sm.net.SnapEventListener;

import java.util.Vector;

public class HelloSNAP implements SnapEventListener {
    public HelloSNAP() {
    }
    void run(){
    	ServerComm  comm1 = new ServerComm();		    
    	comm1.addSnapEventListener(this);
	    
    	comm1.removeSnapEventListener(this);	
		comm1.unifiedLogout();
		
    }
	/**
	 * Incoming events and server errors are ignored.
	 */
	public void processEvents(Vector evt) {
	}
	public void processServerError(int arg0, String arg1, int arg2) {
	}

}
