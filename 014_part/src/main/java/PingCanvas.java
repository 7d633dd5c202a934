/*
 * Runs a game loop on a MIDP game canvas: the ball starts at the screen centre, then each pass
 * polls keys, updates, draws and flushes the off-screen buffer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class PingCanvas extends GameCanvas
{
	private int ballX;
	private int ballY;

	public PingCanvas() {
		// Passing true suppresses the usual key events, so input is read only by polling
		// getKeyStates in the loop.
		super(true);
		init();
	}

	private void init() {
		ballX = getWidth() / 2;
		ballY = getHeight() / 2;
	 }

	 public void run() {
		 Graphics g = getGraphics();
		 // The loop has no exit, so run never returns once started.
		 while(true) {
			 int keyStates = getKeyStates();
			 update(keyStates);
			 render(g);
			 flushGraphics();
		 }
	 }

	 private void update(int keyStates) {
	 }

	 private void render(Graphics g) {
	 }
}
