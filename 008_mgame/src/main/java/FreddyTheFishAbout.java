/*
 * Paints the about screen as a white full-screen background with two blue centred text lines, and
 * keeps the base class's back command.
 */
import javax.microedition.lcdui.Graphics;

import mgame.ui.AboutDialog;
import mgame.ui.UiManager;

public class FreddyTheFishAbout extends AboutDialog{

	public FreddyTheFishAbout(UiManager uiManager) {
		super(uiManager);
	}
	
    protected void paint(Graphics g) {
    	g.setColor(0xffffff);
    	g.fillRect(0,0,getWidth(),getHeight());
    	
    	g.setColor(0x0000ff);
    	// Bottom-anchored one font height above the centre, so this line sits directly above the
    	// next one without overlapping it.
    	g.drawString("Free Game Made by",getWidth()/2,getHeight()/2-g.getFont().getHeight(),Graphics.BOTTOM | Graphics.HCENTER);
    	g.drawString("www.studio-one.example",getWidth()/2,getHeight()/2,Graphics.BOTTOM | Graphics.HCENTER);
    };
}
