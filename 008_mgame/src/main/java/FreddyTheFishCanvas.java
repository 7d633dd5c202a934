/*
 * Runs the fish game at a fixed tick on its own thread while the canvas is shown. Each tick reads
 * the keys, moves the fish, hands the fish's reference pixel to the camera, draws and flushes.
 * showNotify starts a new loop thread, and hideNotify ends it by clearing gameLoop.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import mgame.Game;
import mgame.ui.GameDialog;

/**
 * Freddy's game screen: the fish swims over the background by the keys, the camera follows it
 * and shows its view below the blank strip at the top.
 */
public class FreddyTheFishCanvas extends GameDialog implements Runnable {

	/**
	 * A tick that takes 50 ms or longer is not followed by a sleep, so the loop then runs as fast
	 * as it can.
	 */
	private static final int MILLIS_PER_TICK = 50;
	private static final int ABSTAND_VON_OBEN = 20;
	private static final int SPEED = 4;

	Sprite background;
	FishActor fish;
	Camera camera;

	/**
	 * Volatile, so the loop thread sees hideNotify's null and the thread switch at its next check.
	 */
	volatile Thread gameLoop;

	public FreddyTheFishCanvas(Game game) throws IOException {
		super(game);
		background = new Sprite(Image.createImage("/FreddyBackground.png"));
		fish = new FishActor(Image.createImage("/Freddy.png"));
		fish.setSpeed(SPEED);
		fish.setBorders(0, 0, background.getWidth(), background.getHeight());
		// bottom left, where the camera starts
		fish.setPosition(0, background.getHeight() - fish.getHeight());
		camera = new Camera(this, background, ABSTAND_VON_OBEN);
		gameState = STATE_RUN;
	}

	protected void showNotify() {
		// A thread left from an earlier show exits at its next check, because it is no longer
		// gameLoop.
		gameLoop = new Thread(this);
		gameLoop.start();
	}

	protected void hideNotify() {
		gameLoop = null;
	}

	public void run() {
		Graphics g = getGraphics();
		Thread t = Thread.currentThread();
		while (t == gameLoop) {
			long startTime = System.currentTimeMillis();
			fish.update(getKeyStates());
			camera.move(fish.getRefPixelX(), fish.getRefPixelY());
			render(g);
			flushGraphics();
			long timeTaken = System.currentTimeMillis() - startTime;
			if (timeTaken < MILLIS_PER_TICK) {
				try {
					Thread.sleep(MILLIS_PER_TICK - timeTaken);
				} catch (InterruptedException ex) {
				}
			}
		}
	}

	private void render(Graphics g) {
		g.setColor(0x000000);
		// Paints the strip above the view black, then clips drawing to the camera window below it.
		g.fillRect(0, 0, getWidth(), camera.getAbstandVonOben());
		g.setClip(0, camera.getAbstandVonOben(), camera.width, camera.height);
		// With camera.x=100, camera.y=40 and a strip of 20, dx=-100 and dy=-20, so world point
		// (100,40) lands at screen point (0,20).
		int dx = -camera.x, dy = camera.getAbstandVonOben() - camera.y;
		g.translate(dx, dy);
		background.paint(g);
		fish.paint(g);
		// The translation and clip are undone, so the next tick starts from the screen origin.
		g.translate(-dx, -dy);
		g.setClip(0, 0, getWidth(), getHeight());
	}
}
