/**
 * Interface for the uke hero MIDlet to call the Game
 */
public interface IMIDletFacade {
    /**
     * Called from startApp, which may run more than once.
     */
    void startGame();

    void pauseGame();
    
    void destroyGame(boolean unconditional);

}
