import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet; forwards its lifecycle calls to the Game.
 *
 */
public class UkeHero extends MIDlet {

    /**
     * Created with the MIDlet, so the Game holds it before startApp runs.
     */
    Game ukeHero = new Game(this);

    public void startApp() {
        ukeHero.startGame();
    }

    public void pauseApp() {
        ukeHero.pauseGame();
    }

    public void destroyApp(boolean unconditional) {
        ukeHero.destroyGame(unconditional);
    }

}
