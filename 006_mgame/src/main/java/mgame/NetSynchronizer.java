package mgame;

import com.nokia.sm.net.ItemList;

import java.util.Random;

import mgame.ui.GameDialog;

/**
 * This is a network synchronization class which sits between the client commands 
 * and the CommunityManager. The public interface is non-blocking which means the
 * method calls return immediately. If these return a boolean or another result, this
 * is meant to be an indication that the command was send (by putting in the command
 * queue of the CommunityManager).
 * The command queue of the CommunityManager is non-blocking which means more commands
 * can be "send" to this class even before the previous ones are actually send.
 *  
 */

public class NetSynchronizer {

	private CommunityManager communityManager;
	private GameDialog gameDialog;

	//Network timeout counter
	private static final long CONTACT_TIMEOUT = 25000;
	private static final long PING_INTERVAL = 8000;
	
	//Movement
	private static final int MINIMAL_CHANGE_POSITION = 3; //if cross-hair movement < 3 pixel then no send
	private int oldX = 0;
	private int oldY = 0;

	/**
	 * One type byte plus two 4-byte big-endian ints: x at offset 1, y at offset 5.
	 */
	private byte updateBuffer[] = new byte[9];
	
	//Synchronization Protocol	
	private static final int  STATE_NONE = 0;
	private static final int  STATE_START_WAITING_FOR_NUMBER = 11;
	private static final int  STATE_START_WAIT_FOR_LEAD_PING = 12;
	private static final int  STATE_START_WAIT_FOR_FOLLOW_ACK = 13;
	private static final int  STATE_START_WAIT_FOR_FOLLOW_PING = 14;
	private static final int  STATE_START_WAIT_FOR_LEVEL_START = 15;
	private static final int  STATE_GAME_RUNNING = 2;
	private static final int  STATE_COMPLETED_WIN = 31;
	private static final int  STATE_COMPLETED_LOST = 32;

	private int state=STATE_NONE;
	
	//Network Messages
	protected static final byte NET_NUMBER = 0;
	protected static final byte NET_FOLLOW_ACK = 1;
	protected static final byte NET_LEAD_PING = 2;
	protected static final byte NET_FOLLOW_PING = 3;
	protected static final byte NET_LEVEL_START = 4;
	protected static final byte NET_PLAYER_UPDATE = 5;		
	protected static final byte NET_COMPLETION_WIN = 6;		
	protected static final byte NET_COMPLETION_LOST = 8;
	protected static final byte NET_CONCEDE = 7;
	protected static final byte NET_HEARTBEAT = 9;					
	protected static final byte NET_EXIT_GAME = 10;

	//time of last packet sent / received
	private long lastPacketSent = 0; // millis
	private long lastContact = 0; // millis
	
	private int startNumber;
	private static Random rnd = new Random();
	private boolean isLeader;


	public NetSynchronizer(CommunityManager comRef,GameDialog gameRef) {
		communityManager = comRef;
		gameDialog = gameRef;
	}

	// ---- Synchronization handling ----
	public void starting(){

		state = STATE_START_WAITING_FOR_NUMBER;

		// The range is 0..99, so the number fits in one signed byte and data[1] on the receiver
		// compares as sent. The player with the strictly larger number leads.
		startNumber = getRandom(0, 100);

		System.out.println("NSynch: send NET_NUMBER");

		sendGamePacket(new byte[]{NET_NUMBER,(byte)startNumber});
	}

	private int getRandom(int lower,int upper){
		// nextInt()%100 lies in -99..99, and abs maps it to 0..99.
		return lower+Math.abs(rnd.nextInt()%(upper-lower));
	}
	
	private void sendGamePacket(byte[] data){
		ItemList il = new ItemList();
		il.setItem("cmd", "sendGamePacket");
		il.setItem("data",data);
		//un-important packet -> we don't care if not send
		if(data[0]==NET_PLAYER_UPDATE || data[0] == NET_HEARTBEAT){
				il.setItem(CommunityManager.NON_CRITICAL,"true");
		}else{
				//other packet... Dismiss other messages still in the convoy
				communityManager.cancelNonCriticalCmds();
		}
		communityManager.addCmd(il);
		
		//remember sending
		lastPacketSent = System.currentTimeMillis();
	}

	public void gameDataReceived(String sender,byte[] data){
		//disregard sender... for the moment
		
		//renew contact counter
		lastContact = System.currentTimeMillis();
		
		int id = data[0];

		// Handshake: both sides send NUMBER, then the follower sends FOLLOW_ACK. The leader
		// replies LEAD_PING and the follower answers FOLLOW_PING. The leader then sends
		// LEVEL_START and starts, and the follower starts when LEVEL_START arrives.
		if (state == STATE_START_WAITING_FOR_NUMBER && id == NET_NUMBER) {
			System.out.println("NSynch: rcs NET_NUMER my:"+startNumber+" re:"+data[1]);
			// The same number on both sides would make both follow: both draw again.
			if (startNumber == data[1]) {
				starting();
				return;
			}
			
			isLeader = startNumber > data[1];
			if(!isLeader){
				sendGamePacket(new byte[]{NET_FOLLOW_ACK});
				System.out.println("NSynch: send NET_FOLLOW_ACK");
				state = STATE_START_WAIT_FOR_LEAD_PING;
			}else{
				state = STATE_START_WAIT_FOR_FOLLOW_ACK;
			}
			
			//tell the gameDialog which role this player has
			gameDialog.setLeader(isLeader);
			
			return;
		}

		if (state == STATE_START_WAIT_FOR_FOLLOW_ACK && id == NET_FOLLOW_ACK) {
			sendGamePacket(new byte[]{NET_LEAD_PING});
			System.out.println("NSynch: send NET_LEAD_PING");
			state = STATE_START_WAIT_FOR_FOLLOW_PING;
			return;
		}

		if (state == STATE_START_WAIT_FOR_LEAD_PING && id == NET_LEAD_PING) {
			sendGamePacket(new byte[]{NET_FOLLOW_PING});
			System.out.println("NSynch: send NET_FOLLOW_PING");
			state = STATE_START_WAIT_FOR_LEVEL_START;
			return;
		}
		
		// dialog states: 1 running, 3 lost, 4 won, 5 game over / error
		if (state == STATE_START_WAIT_FOR_FOLLOW_PING && id == NET_FOLLOW_PING) {
			sendGamePacket(new byte[]{NET_LEVEL_START});
			System.out.println("NSynch: send NET_FOLLOW_PING");
			gameDialog.setState(GameDialog.STATE_RUN);
			state = STATE_GAME_RUNNING;
			return;
		}

		if (state == STATE_START_WAIT_FOR_LEVEL_START && id == NET_LEVEL_START) {
			gameDialog.setState(GameDialog.STATE_RUN);
			state =  STATE_GAME_RUNNING;
			return;
		}
		
		// Heartbeats are accepted in any state, and lastContact has already been renewed above.
		if(id == NET_HEARTBEAT){
			// since this package only maintains the connection it is implicitly handled by simply having been received
			System.out.println("heartbeat received.");
			return;
		}

		if (state == STATE_GAME_RUNNING && id == NET_PLAYER_UPDATE) {
			System.out.println("NSynch: resc NET_PLAYER_UPDATE "+data[1]+" "+data[2]);			
			gameDialog.setOpponentPosition(unpackInteger(data,1), unpackInteger(data,5));
			return;
		}

		// EXIT_GAME is honoured in any state. The other player has left: it is told nothing back.
		if (id == NET_EXIT_GAME) {
			gameDialog.setState(GameDialog.STATE_INTERRUPTED);
			gameOver(false);
			return;
		}
		
		// The opponent reporting a win means this player lost, so it answers with CONCEDE.
		if (state == STATE_GAME_RUNNING && id == NET_COMPLETION_WIN ) {
			sendGamePacket(new byte[]{NET_CONCEDE });
			gameDialog.setState(GameDialog.STATE_LOST);
			gameStopLost();
			return;
		}
		
		if (state == STATE_GAME_RUNNING && id == NET_COMPLETION_LOST) {
			sendGamePacket(new byte[]{NET_CONCEDE });
			gameDialog.setState(GameDialog.STATE_WIN);
			gameStopWin();
			return;
		}
		
		if (state == STATE_COMPLETED_LOST && id == NET_CONCEDE ) {
			gameDialog.setState(GameDialog.STATE_LOST);
			gameStopLost();
			return;
		}
		
		if (state == STATE_COMPLETED_WIN && id == NET_CONCEDE ) {
			gameDialog.setState(GameDialog.STATE_WIN);
			gameStopWin();
		}
		
		//unhandled case
		System.out.println("received stray packet, id = "+id);
		return;
	}
	
	private void gameStopLost(){
		ItemList il = new ItemList();
		il.setItem("cmd", "gameStop");
		il.setItem("gcid", communityManager.getGCID());
		il.setItem("category1","LOSSES");
		il.setItem("value1", "1");
		communityManager.addCmd(il);
	}
	
	private void gameStopWin(){		
		ItemList il = new ItemList();
		il.setItem("cmd", "gameStop");
		il.setItem("gcid", communityManager.getGCID());
		il.setItem("category2","WINS");
		il.setItem("value2", "1");
		communityManager.addCmd(il);
	}

	// ---- Cross-hair handling ----
	/**
	 * Called by the DIALOG since it knows about the crosshairs. 
	 */

	public void update(int xPos, int yPos,int gameState) {

		// check for total contact hang-up-failure
		if(lastContact > 0 && System.currentTimeMillis() - lastContact >= CONTACT_TIMEOUT){
				gameDialog.setState(GameDialog.STATE_INTERRUPTED);
				gameOver(true);
		}
		
		// HEARTBEAT-Protocol
		//send a heartbeat package if nothing was sent for a while to keep the connection alive
		if(lastPacketSent > 0 && System.currentTimeMillis() - lastPacketSent > PING_INTERVAL){
			sendGamePacket(new byte[]{NET_HEARTBEAT});
		}
		
		
		// movement
		if (Math.abs(xPos - oldX) >= MINIMAL_CHANGE_POSITION
				|| Math.abs(yPos - oldY) >= MINIMAL_CHANGE_POSITION) {

			// a fresh buffer each time: the queue sends later, a shared one would be overwritten
			updateBuffer = new byte[9];
			updateBuffer[0] = NET_PLAYER_UPDATE;
			packInteger(updateBuffer, 1, xPos);
			packInteger(updateBuffer, 5, yPos);

			sendGamePacket(updateBuffer);

			System.out.println("NSynch: send NET_PLAYER_UPDATE " + xPos + " "
					+ yPos);
			oldX = xPos;
			oldY = yPos;
		}
		
		// game states: 3 lost, 4 won
		switch (gameState){
		case GameDialog.STATE_LOST:
			sendGamePacket(new byte[]{NET_COMPLETION_LOST });
			state= STATE_COMPLETED_LOST;
			break;

		case GameDialog.STATE_WIN:
			sendGamePacket(new byte[]{NET_COMPLETION_WIN });
			state = STATE_COMPLETED_WIN;
			break;
		default:
			break;
		}
		
	}

	private void packInteger(byte[] buf, int pos, int i) {
		// Big-endian, e.g. 300 = 0x0000012C gives bytes 00 00 01 2C. unpackInteger reverses it,
		// and negative values survive through the sign bit.
		for(int shifter=24,p=pos;p<pos+4;shifter=shifter-8,p++){
			buf[p] = (byte) ((i >> shifter) & 0xff);
		}
	}

	private int unpackInteger(byte[] buf, int pos) {
		int ret = 0;
		for(int p=pos;p<pos+4;p++){
			ret = (ret << 8) | (0xff & buf[p]);
		}
		return ret;
	}
	
	private void gameOver(boolean tellOther){

		//tell the second player
		byte[] data = new byte [1];
		data[0] = NET_EXIT_GAME;

		if (tellOther) sendGamePacket(data);

		//tell the synchronizer
		ItemList il = new ItemList();
		il.setItem("cmd", "gameStop");
		il.setItem("gcid", communityManager.getGCID());

		// This gameStop carries only the gcid, with no score category.
		communityManager.addCmd(il);
		
	}

}
