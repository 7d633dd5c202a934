/*
 * Shows an image centred on a white screen and moves on to the main menu after a fixed delay, or
 * as soon as a key or the pointer is pressed.
 */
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
     * Delay in milliseconds, passed to Timer.schedule.
     */
    private int waitTime = 5000; // 5Sec

    public SplashDialog(UiManager uiManager, Image image) {
        this.uiManager = uiManager;
        this.image = image;
        // The countdown starts at construction, not when the canvas is first shown.
        startTimer();
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(0x000000);
    }

    protected void keyPressed(int keyCode) {
        exit();
    }

    protected void pointerPressed(int x, int y) {
        exit();
    }

    /**
     * Reached either from the Timer thread or from a key or pointer event, possibly more than once;
     * the first call cancels the timer.
     */
    final void exit() {
        Timer t = timer;
        timer = null;
        if (t != null)
            t.cancel();
        // This is outside the timer check, so each call switches to the main menu.
        uiManager.showMainDialog();
    }

    private void startTimer() {
        final TimerTask task = 
              new TimerTask() 
              {
                  public void run() {
                      exit();
                  }
              };
        timer = new Timer();
        // One-shot task: it runs exit once after waitTime unless exit cancels the timer first.
        timer.schedule(task, waitTime);
    }

}
