import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public class PingCanvas extends GameCanvas implements Runnable {
    // Ball position
    private int ballX;
    private int ballY;
    // Points
    private int points = 0;
    // Paddle position
    private int paddleX;
    private int paddleY;
    // Size constants
    private static final int BALLLENGTH = 4;
    private static final int BALLHALFLENGTH = BALLLENGTH/2;
    private static final int PADDLELENGTH = 20;
    private static final int PADDLEHALFLENGTH = PADDLELENGTH/2;
    private static final int PADDLEHEIGHT = 4;
    private static final int PADDLEHALFHEIGHT = PADDLEHEIGHT/2;
    private MIDlet midlet;
    private Thread gameLoop;

    public PingCanvas( MIDlet aMIDlet ) {
        super( true ); // Suppress key events
        this.midlet = aMIDlet;
        this.init();
    }

    /**
     * Uses the canvas size at construction only; positions are not recomputed if the size changes
     * later.
     */
    private void init() {
        // Center ball
        this.ballX = this.getWidth() / 2;
        this.ballY = this.getHeight() / 2;
        // Center paddle on x-axis
        this.paddleX = this.getWidth() / 2;
        // Paddle coordinates are its centre, so moving half its height up puts its bottom edge on
        // the last row, e.g. height 320 gives paddleY 318, rows 316 to 319.
        this.paddleY = this.getHeight() - PADDLEHALFHEIGHT;
        
    }

    protected void showNotify() {
        // Start the game loop.
        // Be warned, this method may be called if system menu is cancelled.
        this.gameLoop = new Thread( this );
        this.gameLoop.start();
    }

    protected void hideNotify() {
            this.gameLoop = null;
    }

    public void run() {
        Graphics g = this.getGraphics();
        Thread t = Thread.currentThread();
        // Check if the Software is still running
        while( t == this.gameLoop ) {
            this.update( this.getKeyStates() );
            this.render( g );
            this.flushGraphics();
            // Pause between frames.
            try {
                // Each frame's own work adds to the 48 ms, so the rate stays at or below about
                // 20.8 fps.
                Thread.sleep( 48 ); // ~20fps
            } catch (InterruptedException ie) {
                // Don't care if sleep is interrupted.
            }
        }
    }

    private void update( int aKeyState ) {
    }

    private void render( Graphics g ) {
        g.setColor( 0xFFFFFF );
        // Clear screen
        g.fillRect( 0, 0, this.getWidth(), this.getHeight() );

        // Positions are centres, so each rectangle starts half its size back, e.g. ballX 120 fills
        // columns 118 to 121.
        g.setColor( 0x0000FF );
        // Draw ball
        g.fillRect( this.ballX - BALLHALFLENGTH, this.ballY - BALLHALFLENGTH, BALLLENGTH, BALLLENGTH );
        // Draw paddle
        g.fillRect( this.paddleX - PADDLEHALFLENGTH, this.paddleY - PADDLEHALFHEIGHT, PADDLELENGTH, PADDLEHEIGHT );
        g.drawString( "Punkte: " + this.points, 0, 0, Graphics.TOP | Graphics.LEFT );
    }
}
