package mgame.ui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashDialog extends Canvas {
	private UiManager uiManager = null;
	private Image image = null;
	private Timer timer = null;
	/**
	 * Milliseconds until the main menu appears without any input.
	 */
	private int waitTime = 5000;

	public SplashDialog(UiManager uiManager, Image image) {
		this.uiManager = uiManager;
		this.image = image;
		startTimer();
	}

	protected void paint(Graphics g) {
		// Clears to white before the image is drawn centred.
		g.setColor(0x00ffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0x00000000);
	}
	protected void keyPressed(int keyCode)         { exit(); }
	protected void pointerPressed(int x, int y)    { exit(); }
	/**
	 * Key, pointer and timer all end here. The timer is cancelled so it doesn't switch screens
	 * again after a key or tap; a later call (a second key, or the timer racing a key) finds it gone.
	 */
	final void exit() { 
		Timer t = timer;
		timer = null;
		if (t != null) t.cancel();
		uiManager.showMainDialog(); 
	}
	private void startTimer() {
		// Nach Ablauf der Wartezeit automatisch zum Hauptmenü wechseln
		TimerTask task = new TimerTask() {
			public void run() {
				// Runs on the timer's thread, not the UI thread.
				exit();
			}
		};
        timer = new Timer();
        timer.schedule(task, waitTime);
	}
}
