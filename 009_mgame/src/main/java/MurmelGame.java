/*
 * Sets up the game shell with help chapters, help texts and the about dialog. It also supplies the
 * title music and splash image resource paths.
 */
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import mgame.Game;
import mgame.ui.GameDialog;

public class MurmelGame extends Game {
    public MurmelGame(MIDlet midlet) {
        super(midlet);
        uiManager.setHelpChapters(new String[]{"Erste Schritte", "Anpassen", "Abenteuer", "Bedienung"});
        uiManager.setHelpTexts(new String[]{"Als erstes müssen Sie\n bla bla bla bla\n bla\n\n\n" + "bla", "bla", "bla", "bla"});
        uiManager.setAboutDialog(new MurmelAbout(uiManager));
    }

    protected GameDialog getNewGameDialog() throws IOException {
        // The new game screen loads its level resources here, so it may throw an IOException.
        return new MurmelCanvas(this);
    }

    protected String getTitleMusic() {
        return "/MurmelTheme.mid";
    }

    protected String getSplashImage() {
        return "/StartMurmel.png";
    }

}
