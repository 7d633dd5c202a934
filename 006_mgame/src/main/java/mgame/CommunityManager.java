package mgame;

import com.nokia.sm.net.ItemList;
import com.nokia.sm.net.ServerComm;
import com.nokia.sm.net.SnapEventListener;
import com.nokia.sm.params.MIDletParameterAdapter;

import java.util.Vector;

import mgame.ui.GameDialog;
import mgame.ui.LoginDialog;

/**
 * Manages the communication with the community of peers, the connection to the net handled in a background-thread
 * supports the following operations:1) login, 2) find other network player, 3) allow user to logout
 * sync between the thread and the client is done with synchronization
 */


public class CommunityManager implements SnapEventListener, Runnable,CommunityCommandListener{

	//command priority
	public static final String NON_CRITICAL = "non-critical"; //commands marked this way are dropped from the queue by cancelNonCriticalCmds()

	private Game game;
	private GameDialog gameDialog;
	/**
	 * FIFO of ItemList commands, guarded by this object's monitor. addCmd appends and notifies,
	 * and run() always takes index 0.
	 */
	private Vector cmdList; // used to synchronize the command loop

	private ServerComm serverComm = null;
	/**
	 * run() keeps looping only while this refers to its own thread. Replacing it or setting it to
	 * null ends a loop, but the loop checks this only between commands.
	 */
	volatile Thread cmdLoop = null;

	private String lastError;
	private int lastErrorSeverity;
	private CommunityCommandListener asyncListener = null;
	/**
	 * Both are taken from the most recent command that carried an "asyncListener" item.
	 * processServerError uses them to report severity-0 errors that arrive later.
	 */
	private String asyncCommand = null; 

	//GAME Configuration
	private final Integer gcid = new Integer(49152);

	//user info
	private String webSessionID = null;
	private String impsSessionID = null;
	private String snapSessionID = null;
	private String snapUserID = null;

	public NetSynchronizer netSynchronizer=null;

	public CommunityManager(Game game){
		this.game = game;
		// SNAP-Mobile-Host and the ports come from the MIDlet's JAD.
		new MIDletParameterAdapter(game.midlet);
		cmdList = new Vector();
	}

	void startNewGame(GameDialog g){
		this.gameDialog = g;
		// One loop serves all games: a new one is started only when none runs (a second loop would
		// take commands alongside the first).
		if (cmdLoop == null || !cmdLoop.isAlive()) {
			cmdLoop = new Thread(this);
			cmdLoop.start();
		}

		if(!isLoggedIn()){
			//show login
			game.uiManager.showLoginDialog();
		}else{
			// still logged in: search for a game, as after a login
			handleQuickMatch();
		}
	}

	private boolean isLoggedIn() {
		return webSessionID!=null;
	}

	/**
	 * called by the login dialog, queues the login command
	 * @param username
	 * @param password
	 * @param save
	 * @param ldlg the calling login dialog
	 */
	public void handleLogin(String username,String password,boolean save,LoginDialog ldlg){
		ItemList il = new ItemList();
		il.setItem("cmd", "extendedLogin");
		il.setItem("user", username);
		il.setItem("pass", password);
		il.setItem("gcid", gcid);
		il.setItem("presence","");
		// The result comes back through commandCompleted(), which routes "extendedLogin" to
		// resultLogin().
		il.setItem("listener",this);
		addCmd(il);		
	}

	/**
	 * @param errorMessage
	 * @param results
	 */
	public void resultLogin(String errorMessage, ItemList results){
		//handle login result, on failure produce error message
		// If the command was successfully executed the game continues.
		if(errorMessage!=null){

			//popup a dialog
			if(errorMessage.equals("WebServiceAuthFailure 965") || errorMessage.equals("WebServiceInvalidData 973")){
				// The codes are compared as whole strings in the form processServerError builds
				// them: error text, one space, then the code, e.g. "WebServiceAuthFailure" with
				// 965.
				showError("Login nicht erfolgreich. UserID oder Passwort waren nicht richtig. Bitte pr"
						+ "\u00fc"+"fen Sie, ob die UserID bereits erzeugt wurde!");
				return;
			}

			if(errorMessage.equals("WebServiceUnknownUser 966")){
				showError("Die UserID gibt es nicht."
						+ "Bitte pr\u00fc"+ "fne Sie, ob die UserID bereits erzeugt wurde!");
				return;
			}
			// any other code: its text, as the command loop shows an error no listener handles
			showError(errorMessage);

		}else{
			//login successfully, let's do something useful
			setLoginInfo(results.getString("webSessionID"),
					results.getString("impsSessionID"),
					results.getString("snapSessionID"),
					results.getString("snapUserID"));
			// search for a game...
			handleQuickMatch();
		}
	}

	/**
	 * saves the login informations on the network
	 * @param webSessionID
	 * @param impsSessionID
	 * @param snapSessionID
	 * @param snapUserID
	 */
	public void setLoginInfo(String webSessionID,
			String impsSessionID,
			String snapSessionID,
			String snapUserID){
		this.webSessionID = webSessionID;
		this.impsSessionID = impsSessionID;
		this.snapSessionID = snapSessionID;
		this.snapUserID = snapUserID;
	}


	/**
	 * Queues a request for a random match with one opponent.
	 */
	public void handleQuickMatch(){
		ItemList il = new ItemList();
		il.setItem("cmd", "randomStart");
		il.setItem("lobbyID", "Random");
		il.setItem("lobbyMaxUsers", new Integer(0));
		// A game room holds two users. The NetSynchronizer handshake assumes exactly one opponent.
		il.setItem("gameRoomMaxUser", new Integer(2));
		il.setItem("listener",this);
		addCmd(il);

	}

	/**
	 * Synchronization start
	 * @param errorMessage
	 * @param results
	 */
	public void resultQuickMatch(String errorMessage, ItemList results){
		// This runs whether or not errorMessage is set. Game packets received before this point
		// are dropped, because processEvents skips them while netSynchronizer is null.
		netSynchronizer = new NetSynchronizer(this,game.getGameDialog());
		System.out.println("CommunityManager: NetSynchronizer created");

		//Back to UI for display the game

		game.uiManager.showGameDialog();
	}

	/**
	 * Commands are only logged and discarded once cmdLoop is null, e.g. after destroyApp().
	 * notifyAll() wakes run() in its wait().
	 */
	public synchronized void addCmd(ItemList il){
		if(cmdLoop!=null){
			cmdList.addElement(il);
			notifyAll();
		}else{
			System.out.println("CommunityManager.addCmd():");
			System.out.println("Event loop finished (most likely fatally), cannot execute command!");
		}
	}

	/**
	 * Removes all queued commands that are marked as non-critical.
	 */
	public synchronized void cancelNonCriticalCmds(){
		// After a removal, i is stepped back so the element shifted into slot i is checked too.
		for (int i = 0; i < cmdList.size(); i++) {
			ItemList il = (ItemList)cmdList.elementAt(i);
			//if an element is "non critical", remove it
			if(il.getString(NON_CRITICAL)!=null) cmdList.removeElementAt(i--);
		}
	}

	/*
	 *Should handle the communication with the server in a "fire and forget" way
	 */
	public void run() {
		try{
			Thread t = Thread.currentThread();
			// After destroyApp the loop still runs what is queued (the logout), then stops.
			while (t == cmdLoop || !cmdList.isEmpty()) {
				//locked
				ItemList il;
				synchronized (this) {
					// The loop re-checks after every wakeup. An interrupt is ignored and the
					// thread simply keeps waiting.
					while (cmdList.isEmpty()) {
						try {
							wait();
						} catch (InterruptedException ex) {
						}
					}
					//Remove il from the List
					synchronized (cmdList) {
						il = (ItemList) cmdList.elementAt(0);
						cmdList.removeElementAt(0);
					}					
				}
				String cmd = il.getString("cmd");
				ItemList returnValues = null;
				
				// reset last error
				lastError = null;
				lastErrorSeverity = -1;

				System.out.println("CommunityManager: cmd = "+cmd);
				
				if (cmd.equals("extendedLogin") || cmd.equals("createUser")) {
				//-------------------------------------------------------------
					try {
						// ServerComm is created only by a login or createUser command. Any other
						// command assumes one of those ran first.
						if (serverComm == null) {
							System.out.println("ServerComm erzeugen");
							serverComm = new ServerComm();
							serverComm.addSnapEventListener(this);
						}
						if (cmd.equals("extendedLogin")) {
							returnValues = serverComm.extendedLogin(
									il.getString("user"),
									il.getString("pass"),
									il.getInteger("gcid"),
									il.getString("presence"), false);
						} 
					}catch(Exception r){
						// A RuntimeException whose text mentions "security" is treated as refused
						// network permission; anything else is a connection problem. Either way
						// continue skips the listener, which has no result to work with.
						if(r instanceof RuntimeException && r.toString().toLowerCase().indexOf("security")!=-1){
							showError("Verbingung zum Netzwerk kann nicht hergestellt"+
									"werden. Sie m"+"\u00fc"+"ssen 'JA' dr"+"\u00fc"+"cken, um die Verbinung zu GPRS zu erlauben." +
											" Bitte starten Sie die Applikation erneut!");
							continue;
						}
						showError("Bei der Verbindung zu SNAP gab es Probleme." +
								"Bitte pr"+"ü"+"fen Sie device network profile oder permission settings.");
						continue;
					}
					//--------------------------------------------------------------
				} else if(cmd.equals("randomStart")){
					returnValues = serverComm.randomStart(
							il.getString("lobbyID"),
							il.getInteger("lobbyMaxUsers"),
							il.getInteger("gameRoomMaxUser"));
					
				} else if (cmd.equals("gameStop")){
					serverComm.gameStop(il.getInteger("gcid"), 
							il.getString("category1"), il.getString("value1"),
							il.getString("category2"), il.getString("value2"),
							il.getString("category3"), il.getString("value3"),
							il.getString("category4"), il.getString("value4"),
							il.getString("presence"));
				} else if (cmd.equals("sendGamePacket")){
					serverComm.sendGamePacket(il.getByteArray("data"));
				} else if (cmd.equals("unifiedLogout")) {
					serverComm.unifiedLogout();
				} else{
					// An unknown command leaves the loop through the outer catch, which shows the
					// fatal dialog and ends this thread.
					throw new RuntimeException("Unbekanntes Snap Kommando: "+cmd);
				}

				boolean handled = false;
				CommunityCommandListener listener = (CommunityCommandListener)il.getItem("listener");
				if(listener!=null) {
					handled =
						listener.commandCompleted(cmd, lastError, lastErrorSeverity, returnValues);
				}
				// This is overwritten after every command, and becomes null when the command has
				// no "asyncListener".
				asyncListener = (CommunityCommandListener)il.getItem("asyncListener");
				if (asyncListener != null) {
					asyncCommand = cmd;
				}
				
				// A severity-0 error gets a dialog only if no listener consumed it.
				if(!handled && lastErrorSeverity == 0) {
					showError(lastError);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			showError("Es ist ein nicht behabbarer Fehler aufgetreten. Die Anwendung muss beendet werden.");
			e.printStackTrace();
						
			//wait a while, then exit
			try{
				// The pause keeps the fatal dialog visible; after it the thread ends.
				Thread.sleep(5000);
			}catch(Exception ex){
				//ignore...
			}
		}
		System.out.println("SNAP-Kommando-Schleife beendet!");
	}

	private void showError(String msg){
		game.uiManager.showLastErrorDialog(msg);
	}

	// ---- Implementation of the SnapEvent-Interface ----

	//This method receives a number of SNAP events and forwards received game packets to the synchronizer
	public void processEvents(Vector el){
		try{
			for(int i=0;i<el.size();i++){
				ItemList il = (ItemList)el.elementAt(i);
				switch(il.getInteger("id")){

				// Only events with id 116 are forwarded, as game packets; all other events are
				// ignored.
				case ItemList.GAME_PACKET:
					//synch package event received
					String from = clipName(il.getString("from"));
					byte data[] = il.getByteArray("gameData");
					if(netSynchronizer!=null) netSynchronizer.gameDataReceived(from,data);
					break;

				default:
					//nothing else
					break;
				}
			}

		}catch(Exception e){
			System.out.println("Exception in CommunityManager.handleEvents()!");
			e.printStackTrace();
		}
	}

	/**
	 * Strips everything from the first '@' on, e.g. "player@domain" gives "player". A name without
	 * '@' is returned unchanged.
	 */
	private String clipName(String s){
		int p = s.indexOf('@');
		if(p<0) return s;
		return s.substring(0,p);
	}

	/*
	 * Handle errors, can occur asynchronously at any time.
	 */
	public void processServerError(int errorCode, String errorText, int severity) {
		synchronized (this) {
			// Example: text "CmdTimeout" with code 762 becomes "CmdTimeout 762", the form
			// commandCompleted compares against.
			lastError = errorText + " " + errorCode;
			lastErrorSeverity = severity;
		}
		//critical exceptions
		if (severity == 2) {
			//fatal exception
			synchronized (this) {
				// Severity 2 empties the queue, but the loop thread stays alive.
				cmdList.removeAllElements();
			}
			errorText = errorText + "Schwerer Fehler! Bitte Appplikation erneut starten!";
			showError(errorText);

		} else if (severity == 1) {
			//fatal exception
			//Add cmd's must not be performed any more
			synchronized(this){
				cmdList.removeAllElements();
			}

			//You might be already logged-in
			if (errorCode == 901 && errorText==null) {
				errorText = "Sie k"+"ö"+"nnten zweimal eingeloggt sein! (901)";
			}
			showError(errorText);

		} else if (severity == 3) {
			//network error

			errorText = errorText + " - Ein Netzwerkfehler ist aufgetreten! "+
			"Bitte pr" + "ü" + "fen Sie die St" + "ä" + 
			"rke des " +	
			"\u00dc" + "bertragungssignals. ";
			showError(errorText);

		} else if (severity == 4) {
			//Retries
			return;
		} else if (severity == 0 && asyncListener!=null) {
			// The async listener gets the command that last carried it and an empty result list.
			asyncListener.commandCompleted(asyncCommand, lastError, 
					severity, new ItemList());
		}
	}
	
	public boolean commandCompleted(String cmd, String errorMessage, int errorSeverity, ItemList results){
		if(cmd.equals("extendedLogin")){
			resultLogin(errorMessage,results);
			return true;
		}
		// Both start commands end in resultQuickMatch, which runs even when errorMessage is set,
		// except a quick match that found no partner: that goes on to the CmdTimeout branch below.
		if(cmd.equals("gameStart") || cmd.equals("randomStart") && !"CmdTimeout 762".equals(errorMessage)){
			resultQuickMatch(errorMessage,results);
			return true;
		}
		if(cmd.equals("unifiedLogout")){
			return true;
		}
		if(cmd.equals("randomStart")){
			if(errorMessage.equals("CmdTimeout 762")){
				showError("Keine Mitspieler gefunden!");
				return true;
			}
		}
		if(cmd.equals("gameStart") || cmd.equals("requestBuddy")){
		}
		return false;
	}
	
	synchronized void destroyApp() {
		// The queue is cleared first so the logout is the only pending command. addCmd still
		// accepts it because cmdLoop is cleared only at the end.
		cmdList.removeAllElements();
		if (isLoggedIn()) {
			ItemList il = new ItemList();
			il.setItem("cmd", "unifiedLogout");
			il.setItem("listener", this);
			addCmd(il);
		}
		if (serverComm != null) {
			serverComm.removeSnapEventListener(this);
			serverComm.stop();
		}
		// From here on run() stops once the queued logout is done, and addCmd rejects new commands.
		cmdLoop = null;
	}

	//GETTER
	public Integer getGCID(){
		return gcid;
	}

}
