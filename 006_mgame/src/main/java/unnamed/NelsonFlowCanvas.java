/*
 * Renders and drives the NelsonFlow game screen. While the canvas is shown, a thread it owns ticks
 * every 50 ms. On each tick it moves the player from the pressed keys while the game state is
 * running, passes the position to the net synchronizer in multiplayer, moves the camera after the
 * player and redraws. The camera's top offset leaves a strip above the board where the state text
 * is drawn. The synchronizer moves the opponent through setOpponentPosition, and the opponent
 * stays hidden until the first such call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mgame.Game;
import mgame.ui.GameDialog;

/**
 * Game screen: the player walks over the board and the camera follows. In multiplayer the position is
 * handed to the net synchronizer every tick and the opponent is shown where the synchronizer reports it.
 */
public class NelsonFlowCanvas extends GameDialog implements Runnable {

	private static final int MILLIS_PER_TICK = 50;
	private static final int SPEED = 4;
	private static final int TOP = 20; // strip above the board

	private Image board;
	private Player player;
	private Player opponent;
	private Camera camera;
	private boolean leader;
	private boolean firstCall = true;

	/**
	 * The current loop thread. Loops check it every tick, so replacing it or clearing it ends any
	 * loop that is not the current one.
	 */
	volatile Thread gameLoop;

	public NelsonFlowCanvas(Game game, boolean multiuser) throws IOException {
		super(game, multiuser);
		board = Image.createImage("/NelsonFlowBoard.png");
		player = new Player(Image.createImage("/NelsonFlowPlayer.png"));
		player.setSpeed(SPEED);
		player.setBorders(0, 0, board.getWidth(), board.getHeight());
		// Centres the player horizontally, two sprite heights above the bottom of the board.
		player.setPosition((board.getWidth() - player.getWidth()) / 2, board.getHeight() - 2 * player.getHeight());
		opponent = new Player(Image.createImage("/NelsonFlowOpponent.png"));
		opponent.setVisible(false);
		camera = new Camera(this, board.getWidth(), board.getHeight(), TOP);
	}

	protected void showNotify() {
		if (firstCall) {
			firstCall = false;
			initFirstCall();
		}
		// A new thread starts each time the canvas is shown. An older loop still running sees that
		// gameLoop has changed and ends.
		gameLoop = new Thread(this);
		gameLoop.start();
	}

	protected void hideNotify() {
		// The loop ends after finishing its current tick.
		gameLoop = null;
	}

	public void run() {
		Graphics g = getGraphics();
		try {
			Thread t = Thread.currentThread();
			while (t == gameLoop) {
				long startTime = System.currentTimeMillis();
				int state = getState();
				if (state == STATE_RUN) {
					player.update(getKeyStates());
				}
				// An ended game has nothing left to synchronize (the synchronizer would end it again).
				if (multiuser && state != STATE_INTERRUPTED) {
					game.communityManager.netSynchronizer.update(player.getX(), player.getY(), state);
				}
				camera.move(player.getX(), player.getY());
				render(g, state);
				flushGraphics();

				long timeTaken = System.currentTimeMillis() - startTime;
				// Keeps a 50 ms pace: a tick that took 30 ms sleeps for 20. A slower tick does not
				// sleep at all.
				if (timeTaken < MILLIS_PER_TICK) {
					try {
						Thread.sleep(MILLIS_PER_TICK - timeTaken);
					} catch (InterruptedException ex) {
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop and replaces the screen with an alert that stays until
			// the user dismisses it.
			Alert info = new Alert("Exception", e.toString(), null, null);
			info.setTimeout(Alert.FOREVER);
			Display.getDisplay(game.midlet).setCurrent(info);
		}
	}

	private void render(Graphics g, int state) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Maps the camera position to the top of the board area. For example, with the camera at
		// 40,100 and a top offset of 20, board point 40,100 is drawn at screen 0,20.
		g.translate(-camera.x, camera.getAbstandVonOben() - camera.y);
		g.drawImage(board, 0, 0, Graphics.TOP | Graphics.LEFT);
		opponent.paint(g);
		player.paint(g);
		// Resets the translation so the strip and text use screen coordinates. Without this they
		// would move with the camera.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), camera.getAbstandVonOben());
		g.setColor(0xffffff);
		// A running game shows empty text.
		String text = state == STATE_START ? "Warte auf Mitspieler" : state == STATE_LOST ? "VERLOREN!"
				: state == STATE_WIN ? "GEWONNEN!" : state == STATE_INTERRUPTED ? "Spiel beendet" : "";
		g.drawString(text, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
	}

	public synchronized void setLeader(boolean leader) {
		this.leader = leader;
	}

	public void setOpponentPosition(int posx, int posy) {
		opponent.setPosition(posx, posy);
		opponent.setVisible(true);
	}
}
