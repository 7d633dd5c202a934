/*
 * Shows the main menu as an SVG picture loaded from the resource /HauptMenu.SVG, whose seven
 * entries are text elements with ids text_1 to text_7. Up and down keys move a highlight by
 * recolouring the fill of the old and new entry inside the SVG document, then repaint, which
 * renders the whole changed document. The single select command then dispatches on currentItem to
 * a UiManager method. The loaded image, the two colours and currentItem are shared by every
 * method, and the constructor sets them up before applying the first highlight.
 */
package mgame.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGSVGElement;

public class SVGMainMenuDialog extends Canvas implements CommandListener, IMainMenuDialog {
    private UiManager uiManager;
    /**
     * One-based index of the highlighted entry, kept between 1 and MAXITEM; it starts at 1 so the
     * constructor's setCurrentItem(1) has an old element to reset.
     */
    private int currentItem = 1;
    private ScalableGraphics scalableGraphics;
    private SVGImage image;
    private SVGSVGElement root = null;
    private SVGRGBColor currentColor;
    private SVGRGBColor normalColor;
    /**
     * Number of menu entries; it has to match the count of text_N ids in the SVG and the cases
     * handled in commandAction.
     */
    private final static int MAXITEM = 7;

    public SVGMainMenuDialog(UiManager uiManager) {
        this.uiManager = uiManager;
        this.addCommand(new Command("Auswähl.", Command.ITEM, 1));
        this.setCommandListener(this);
        scalableGraphics = ScalableGraphics.createInstance();
        try {
            InputStream svgStream = this.getClass().getResourceAsStream("/HauptMenu.SVG");
            try {
                image = (SVGImage) SVGImage.createImage(svgStream, null);
            } finally {
                svgStream.close();
            }
            final Document document = image.getDocument();
            root = (SVGSVGElement) document.getDocumentElement();
            // Highlight and normal fill colours are built once from the root element and reused
            // for every recolouring.
            currentColor = root.createSVGRGBColor(100, 0, 0);
            normalColor = root.createSVGRGBColor(220, 220, 220);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Old and new item are both 1 here; because the old entry is reset before the new one is
        // coloured, text_1 ends up highlighted.
        setCurrentItem(1);
    }

    protected void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
        case DOWN:
            setCurrentItem(getNextItem());
            repaint();
            break;
        case UP:
            setCurrentItem(getPrevItem());
            repaint();
            break;
        default:
            break;
        }
    }

    /**
     * Wraps from the last entry to the first, e.g. 7 gives 1, while 4 gives 5.
     */
    private int getNextItem() {
        return (currentItem == MAXITEM)
                ? 1
                : currentItem + 1;
    }

    private int getPrevItem() {
        return (currentItem == 1)
                ? MAXITEM
                : currentItem - 1;
    }

    /**
     * Resetting the old entry before colouring the new one keeps the highlight when both are the
     * same element. This only changes the DOM, so callers repaint to show it.
     */
    private void setCurrentItem(int newValue) {
        SVGElement oldText = getText(currentItem);
        oldText.setRGBColorTrait("fill", normalColor);
        SVGElement newText = getText(newValue);
        newText.setRGBColorTrait("fill", currentColor);
        currentItem = newValue;
    }

    /**
     * Looks the entry up by id on each call, e.g. item 3 becomes "text_3".
     */
    private SVGElement getText(int item) {
        Document document = image.getDocument();
        return (SVGElement) document.getElementById("text_" + item);
    }

    /**
     * Renders the whole SVG image at the top-left corner, binding and releasing the Graphics
     * target around each render.
     */
    protected void paint(Graphics g) {
        scalableGraphics.bindTarget(g);
        scalableGraphics.render(0, 0, image);
        scalableGraphics.releaseTarget();
    }

    /**
     * Only one command is added, so any command from this canvas acts as select on the highlighted
     * entry; entry 6 exits and entry 7 restarts through the Game.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable != this) {
            return; // work just for MAIN Dialog
        }

        switch (currentItem) {
        case 1:
            uiManager.showNewGameDialog();
            break;
        case 2:
            uiManager.showOptionDialog();
            break;
        case 3:
            uiManager.showHighScoreDialog();
            break;
        case 4:
            uiManager.showHelpDialog();
            break;
        case 5:
            uiManager.showAboutDialog();
            break;
        case 6:
            uiManager.getGame().exitGame();
            break;
        case 7:
            uiManager.getGame().restartGame();
            break;
        default:
        }
    }

    public void showNotify() {
    }

}
