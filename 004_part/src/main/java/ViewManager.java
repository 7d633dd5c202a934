import javax.microedition.lcdui.game.GameCanvas;

public class ViewManager extends GameCanvas {

    private Game game;

    // aGame -- the Game which created this View
    public ViewManager(Game aGame) {
        // Passing false leaves key events delivered through keyPressed and related callbacks.
        super(false);
        game = aGame;
    }

    // starts the game loop
    protected void showNotify() {
        game.startNotify();
    }

    protected void hideNotify() {
        game.stopNotify();
    }

    void render() {
        flushGraphics(); 
    }
}
