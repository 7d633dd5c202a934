/*
 * Paints a white about screen with two blue text lines centred on the screen, the first line
 * placed one font height above the middle.
 */
import javax.microedition.lcdui.Graphics;

import mgame.ui.AboutDialog;
import mgame.ui.UiManager;

public class MurmelAbout extends AboutDialog {

    public MurmelAbout(UiManager uiManager) {
        super(uiManager);
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(0x0000ff);
        g.drawString("Free Game Made by", getWidth() / 2, getHeight() / 2 - g.getFont().getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("www.studio.example", getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
