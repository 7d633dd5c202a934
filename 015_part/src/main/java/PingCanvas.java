import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class PingCanvas extends GameCanvas implements Runnable {

    /* Referenz zum MIDlet */
    private Ping midlet;
    
    private Thread gameLoop;
    
    /* Einstellungen Spiel */
    private static int SPEED = 4;
    
    
    /* Kontroll-Variablen */
    private int points = 0;
    
    /* Ball */
    private int ballX, ballY;
    private static final int BALLLENGTH=4;
    private static final int BALLHALFLENGTH=BALLLENGTH/2;
    private int ballSpeedX, ballSpeedY;

    /* Paddle */
    private int paddleX,paddleY;
    private static final int PADDLELENGTH=20;
    private static final int PADDLEHALFLENGTH=PADDLELENGTH/2;
    private static final int PADDLEHEIGHT=4;
    private static final int PADDLEHALFHEIGHT=PADDLEHEIGHT/2;        
    private int paddleSpeedX;

    /* Um dem Ball etwas Zufallspeed zu geben */
    private double turndegree = 0.2792526803190927; // 16 deg
    private float cos_degree = (float) Math.cos(turndegree);
    private float sin_degree = (float) Math.sin(turndegree);
    
    protected PingCanvas(Ping aMidlet) {
        // Passing true suppresses the key events for game keys, so input comes only from polling
        // getKeyStates in the loop.
        super(true);
        this.midlet = aMidlet;
        init();
    }

    /** Initialisiert die Kontroll-Variablen */
    private void init() {

        /* Ballpositionen setzen */
        this.ballX = getWidth() / 2;
        this.ballY = getHeight() / 2;
        
        /* Zufälliges Grad zwischen 45 und 134 holen */
        Random r = new Random();
        // The modulo comes before abs, so the result is 0..89 and the angle is 45..134.
        double degree = Math.abs(r.nextInt() % 90) + 45;
        
        /* Geschwindigkeit nach grad */
        this.ballSpeedX = (int) Math.floor(Math.cos(Math.toRadians(degree)) * SPEED);
        // The sine is positive across that range, so the ball always starts downward. Flooring
        // gives y speeds of 2..4 and x speeds of -3..2, e.g. 60 degrees gives x 2, y 3.
        this.ballSpeedY = (int) Math.floor(Math.sin(Math.toRadians(degree)) * SPEED);
        
        /* platziere Paddle auf X, direkt über der unteren Ebene Und setze die geschwindigkeit */
        this.paddleX = getWidth() / 2;
        // The centre sits half a paddle height above the bottom, so the drawn paddle ends exactly
        // at the bottom edge.
        this.paddleY = getHeight() - PADDLEHALFHEIGHT;
        this.paddleSpeedX = 6;        
        
        /* Setze die Punkte zurück */
        this.points = 0;
    }

    /** Startet das Spiel */
    protected void showNotify() {
        gameLoop= new Thread(this);
        gameLoop.start();
    }
    
    /**
      * Stoppt das Spiel
      */
    protected void hideNotify() {
      //toggle, damit Thread stoppt
      gameLoop=null;    
    }
    
    /**
     * Läuft im Thread
     */
    public void run() {
        // The GameCanvas buffer is drawn into off screen and shown only by flushGraphics.
        Graphics g=getGraphics();
        int keyStates;

        /* Solange der Thread gleich dem Game-Thread ist, diesen ausführen */
        Thread t=Thread.currentThread();
        // The loop ends once gameLoop no longer refers to this thread: hideNotify sets it to null,
        // and a new showNotify replaces it, so the old thread stops after its current frame.
        while (gameLoop==t) {

            keyStates = getKeyStates();

            move(keyStates);
            render(g);
            flushGraphics();

            //Pause zwischen den Frames
            try { Thread.sleep(48);}
            catch(InterruptedException ie){}
        }
    }
    
   /* Zeichne die Grafiken */
   private void render(Graphics g) {
         // Hintergrund der Fläche
         g.setColor(0xffffff);
         g.fillRect(0,0,getWidth(),getHeight());

         // Setzt Farbe fuer ball
         g.setColor(0xff);
         g.fillRect(ballX-BALLHALFLENGTH, ballY-BALLHALFLENGTH, BALLLENGTH, BALLLENGTH);
         
         g.fillRect(paddleX-PADDLEHALFLENGTH, paddleY-PADDLEHALFHEIGHT, PADDLELENGTH, PADDLEHEIGHT);
         
         g.drawString("Punkte: "+points, 0, 0, Graphics.TOP|Graphics.LEFT);
   }
    
    /**
     * Checkt Tasten und veraendert Spiel-Status
     *
     */
    private void move(int keyStates) {
            //Quit Game?
            if ((keyStates & FIRE_PRESSED) != 0) {
                midlet.quit();
            }
            
            //PADDLE - Nach Links verschieben
            if ((keyStates & LEFT_PRESSED) != 0) {
                this.paddleX = Math.max(PADDLEHALFLENGTH, this.paddleX-this.paddleSpeedX);
            }
            
            //PADDLE - Nach Rechts verschieben
            if ((keyStates & RIGHT_PRESSED) != 0) {
                this.paddleX = Math.min(getWidth()-PADDLEHALFLENGTH, this.paddleX+this.paddleSpeedX);
            }
            
            //BALL - Führe Bewegung aus...
            this.ballX += this.ballSpeedX;
            this.ballY += this.ballSpeedY;
                            
            //BALL - "Abprallen" an der Decke
            if (this.ballY - BALLLENGTH <= 0) {
            	// Pinning ballY below the ceiling keeps the next frame from bouncing again.
            	this.ballY = BALLLENGTH;            	
                this.ballSpeedY = this.ballSpeedY*-1;
                points++;                          
                turnALittle();
            }
             
            //BALL - Prall vom Rand X ab...
            if (this.ballX <= BALLHALFLENGTH || ballX >= getWidth()-BALLHALFLENGTH) {            	
            	// Clamping into [2, width-2] before flipping keeps the ball from staying past the
            	// edge and reversing every frame.
            	this.ballX = Math.max(BALLHALFLENGTH, this.ballX);
            	this.ballX = Math.min(getWidth()-BALLHALFLENGTH, this.ballX);            
                this.ballSpeedX = this.ballSpeedX*-1;
                points++;
            }
            
            //BALL - Reset, wenn Paddle Ball nicht braucht/fängt
            if (ballY >= getHeight()) {
                // This reset runs before the paddle check, so a ball whose centre reached the
                // bottom is lost even under the paddle.
                init();
            }
                   
            //BALL - Abprall von der Paddle
            if ((this.ballY >= getHeight()-BALLLENGTH) && 
            		(this.ballX >= this.paddleX-PADDLEHALFLENGTH) && 
            		(this.ballX <= this.paddleX+PADDLEHALFLENGTH)) 
            {                       
                // Always upward: a slow ball caught low is still in this band next frame and
                // must not turn back down.
                this.ballSpeedY = -Math.abs(this.ballSpeedY);
                
            }
    }
    
    /** Vorgesehen, um die Ballrichtung leicht zu drehen; hat derzeit keine Wirkung */
    private void turnALittle() {
        float x = this.ballSpeedX;
        float y = this.ballSpeedY;
    }
    
    
}
