/**
 * Class to manage the game state at a data level
 */
public class ModelManager {
}
