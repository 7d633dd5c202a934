/**
 * Class to manage the player input
 */
public class ControlManager {

    /**
     * Called once per frame by the game loop, after rendering.
     */
    void move() {
    }
    
}
