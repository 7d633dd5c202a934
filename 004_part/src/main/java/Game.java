import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * This Facade class manages the controller, view, and model. In addition, it facilities communication
 * between those classes.
 * 
 * It also runs the MIDlet.
 * 
 */



public class Game implements IMIDletFacade,Runnable{

  private MIDlet midlet;
  private boolean isInit = false;

  /** Thread for the game loop */
  volatile Thread gameLoop = null;

  /** number of milliseconds per frame */
  private final static int MILLIS_PER_TICK = 50;

  /** The game model */
  private ModelManager modelManager;
  
  /** The game controller */
  private ControlManager controlManager;
  
  /** The game View */
  private ViewManager viewManager;

  /**
   * Constructor
  */
  public Game (MIDlet aMIDlet){
    midlet = aMIDlet;
  }
	
  /**
  * Initializes the application variables, and is
  * called only once in the startGame method. 
  */
  private void init() {
    // Initialize the game modelManager
    modelManager = new ModelManager();
  
    // Initialize the game controlManager
    controlManager = new ControlManager();

    // Initialize the game viewManager
    viewManager = new ViewManager(this);
    Display.getDisplay(midlet).setCurrent(viewManager);
  }
  
 /**
  * Starts the game. The game initialized only once
  */
  public void startGame() {
    
    // startApp can run again after pauseApp; returning here keeps the existing model, controller
    // and view.
    if (isInit) {
      return;
    }
    // intialize the game
    init();
    // Set only after init() completes, so later calls skip initialization.
    isInit=true;
  }

  /**
  * Pauses the game - NOT done
  */
  public void pauseGame() {	
  }

  /**
   * Destroys the game -- NOT done.
   */
  public void destroyGame(boolean unconditional) {
  }
	
  /**
  * Notifies the game that the view is
  * being shown; starts the game loop thread.
  */
  public void startNotify() {
    // Each call makes a new thread; an older loop ends after its current frame because gameLoop no
    // longer refers to it.
    gameLoop = new Thread(this);
    gameLoop.start();
  }
	
  /**
  * Notifies the game that the view is
  * being hidden.
  */
  public void stopNotify() {
    //wait for thread to stop on its own
    gameLoop = null;
  }
	
  /**
   * The game loop, run by the gameLoop thread (from Runnable)
   */
   public void run(){
	  
    // get the thread of the current object
    Thread t = Thread.currentThread();
	  
    // continue executing while this thread
    // is still the current game loop
    while (t==gameLoop) {
		  
      // get the current system time
      long startTime = System.currentTimeMillis();
		  
      // call the View to render the display
      viewManager.render();
      
      // call the Controller to move all of the actors
      controlManager.move();
      	
      // calculate the duration in milliseconds it takes
      // to do the render and move the actors 
      long timeTaken = System.currentTimeMillis() - startTime;

      // test if processing time is less than the ammount of time
      // allocated under the desired FPS in milliseconds. 
      if (timeTaken < MILLIS_PER_TICK) {
        // Example: a 20 ms frame sleeps 30 ms, giving 50 ms per frame, 20 frames per second;
        // frames of 50 ms or more do not sleep.
        try {
          // sleep for the time difference
          Thread.sleep(MILLIS_PER_TICK-timeTaken);
          } catch (InterruptedException ex) {
          // do nothing
          }
      }
    }
  }
}
