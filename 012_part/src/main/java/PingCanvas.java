import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Ping-Spielklasse.
 * Sie demonstriert, wie man eine GameCanvas verwendet, um ein Spiel
 * zu entwickeln. Ein Ball ist in einem Spielfeld und prallt oben und
 * an den Seiten ab. Wenn der Ball die untere Kante des Feldes
 * erreicht, wird das Spiel erneut gestartet. Um den Schläger
 * steuern zu können, muss mit den Steuerungstasten links und rechts
 * gedrückt werden. Die Feuertaste beendet das Spiel.
 */
public class PingCanvas extends GameCanvas implements Runnable {

    /**
     * Die x-Koordinate der Ballmitte.
     */
    private int ballX;

    /**
     * Die y-Koordinate der Ballmitte.
     */
    private int ballY;

    /**
     * Die x-Geschwindigkeit des Balles.
     */
    private int ballSpeedX;

    /**
     * Die y-Geschwindigkeit des Balles.
     */
    private int ballSpeedY;

    /**
     * Die Anzahl der Punkte.
     */
    private int points;

    /**
     * Die x-Koordinate der Paddlemitte.
     */
    private int paddleX;

    /**
     * Die y-Koordinate der Paddlemitte.
     */
    private int paddleY;

    /**
     * Die x-Geschwindigkeit des Paddles.
     */
    private int paddleSpeedX;

    /**
     * Die ganze Ballbreite und Ballhöhe.
     */
    private static final int BALLLENGTH = 4;

    /**
     * Die Ballhälfte. Dieser Wert wird oft zum Berechen
     * verwendet.
     */
    private static final int BALLHALFLENGTH = BALLLENGTH / 2;

    /**
     * Die ganze Paddlebreite.
     */
    private static final int PADDLELENGTH = 20;

    /**
     * Die halbe Paddlebreite.
     */
    private static final int PADDLEHALFLENGTH = PADDLELENGTH / 2;

    /**
     * Die Paddlehöhe.
     */
    private static final int PADDLEHEIGHT = 4;

    /**
     * Die halbe Paddlehöhe.
     */
    private static final int PADDLEHALFHEIGHT = PADDLEHEIGHT / 2;

    /**
     * Eine Referenz auf unsere MIDlet, die zum Beenden der Anwendung
     * dient.
     */
    private MIDlet midlet;

    /**
     * Der Thread für die Spielschleife.
     */
    private volatile Thread gameLoop;


    /**
     * Der Konstruktor.
     * @param aMIDlet Eine Referenz auf das sie startende MIDlet.
     */
    public PingCanvas(MIDlet aMIDlet) {
        // With true, key events are suppressed and input is read only by polling getKeyStates in
        // the game loop.
        super(true);
        midlet = aMIDlet;
        init();
    }

    /**
     * Initialisierungsmethode.
     */
    private void init() {
        ballX = getWidth() / 2;
        ballY = getHeight() / 2;
        ballSpeedX = 4;
        ballSpeedY = 4;
        paddleX = getWidth() / 2;
        // The paddle centre sits half its height above the bottom, so the paddle touches the
        // bottom edge; with height 200 it spans y 196 to 200.
        paddleY = getHeight() - PADDLEHALFHEIGHT;
        paddleSpeedX = 6;
        points = 0;
    }

    /**
     * Wird ausgeführt wenn das Spiel angezeigt wird.
     */
    protected void showNotify() {
        // Every show starts a new thread, and an older loop ends once it sees gameLoop no longer
        // refers to it.
        gameLoop = new Thread(this);
        gameLoop.start();
    }
    
    /**
     * Wird ausgeführt wenn das Spiel verborgen wird.
     */
    protected void hideNotify() {
        // Clearing the field stops the loop after its current frame; a sleeping thread is not
        // interrupted.
        gameLoop = null;
    }
    
    /**
     * Die Methode wird vom Thread aufgerufen.
     */
    public void run() {
        Graphics g = getGraphics();
        Thread t = Thread.currentThread();
        while (t == gameLoop) {
            update(getKeyStates());
            render(g);
            flushGraphics();
            try {
                // A 48 ms pause gives roughly 20 frames per second, minus the time the frame
                // itself takes.
                Thread.sleep(48);
            }
            catch (InterruptedException ie) {
            }
        }
    }
    
    /**
     * Spiellogik. Hier werden alle Bewegongs- und Abpralleffekte
     * berücksichtigt. Die Berechnungen werden pro Bildschirmaufbau
     * durchgeführt.
     */
    private void update(int keyStates) {
        // The cast requires the owning MIDlet to be a Ping; the rest of this frame still runs
        // after quit.
        if ((keyStates & FIRE_PRESSED) != 0) {
            // Spiel beenden.
            ((Ping) midlet).quit();
        }
        // The paddle centre stays within its half width of either edge; with width 176 it ranges
        // from 10 to 166.
        if ((keyStates & LEFT_PRESSED) != 0) {
            // Paddle bewegen wenn links gedrückt wird
            paddleX = Math.max(PADDLEHALFLENGTH, paddleX -= paddleSpeedX);
        }
        if ((keyStates & RIGHT_PRESSED) != 0) {
            // Paddle bewegen wenn rechts gedrückt wird
            paddleX = Math.min(getWidth() - PADDLEHALFLENGTH,
                               paddleX += paddleSpeedX);
        }

        ballX += ballSpeedX;
        ballY += ballSpeedY;

        // Each wall bounce scores a point, and the ball is put back inside before its direction
        // flips.
        if (ballY - BALLLENGTH <= 0) {
            // Ball prallt oben ab.
            ballY = BALLLENGTH;
            ballSpeedY *= -1;
            points++;
        }
        if (ballX <= BALLHALFLENGTH || ballX >= getWidth() - BALLHALFLENGTH) {
            // Der Ball trifft eine Seite.
            ballX = Math.max(BALLHALFLENGTH, ballX);
            ballX = Math.min(getWidth() - BALLHALFLENGTH, ballX);
            ballSpeedX *= -1;
            points++;
        }
        // The reset comes before the paddle test, so a lost ball is never also bounced.
        if (ballY >= getHeight()) {
            // Spiel neu starten.
            init();
        }
        // The ball moves 4 pixels per frame and this band is 4 pixels deep, so exactly one frame
        // lands in it.
        if (ballY >= getHeight() - BALLLENGTH
            && ballX >= paddleX - PADDLEHALFLENGTH
            && ballX <= paddleX + PADDLEHALFLENGTH) {
            // Ball blockt am Paddle.
            ballSpeedY *= -1;
        }
    }

    /**
     * Ballzeichnen, Paddlezeichnen und Punkteanzeige.
     * @param g Eine Referenz auf das Grafikobjekt.
     */
    private void render(Graphics g) {
        // The whole screen is cleared each frame because the off-screen buffer still holds the
        // previous one.
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x0000ff);
        g.fillRect(ballX - BALLHALFLENGTH, ballY - BALLHALFLENGTH,
                   BALLLENGTH, BALLLENGTH);
        g.fillRect(paddleX - PADDLEHALFLENGTH, paddleY - PADDLEHALFHEIGHT,
                   PADDLELENGTH, PADDLEHEIGHT);
        g.drawString("Punkte: " + points, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
}
