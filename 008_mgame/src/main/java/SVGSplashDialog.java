/*
 * Splash screen that draws an SVG resource instead of a bitmap. The image is loaded once in the
 * constructor and rendered through ScalableGraphics on every paint.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

import mgame.ui.SplashDialog;
import mgame.ui.UiManager;

public class SVGSplashDialog extends SplashDialog {

	private ScalableGraphics sg = ScalableGraphics.createInstance();
	private SVGImage image;
	
	public SVGSplashDialog(UiManager uiManager, Image splashImage) {
		super(uiManager, null);
		InputStream svgStream;
		try {
			svgStream = this.getClass().getResourceAsStream("/FreddyTheFishStart.SVG");
			try {
				image = (SVGImage) SVGImage.createImage(svgStream, null );
			} finally {
				svgStream.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	protected void paint(Graphics g) {
		// JSR 226 only allows render between bindTarget and releaseTarget, so the Graphics target
		// is bound for this one paint call only.
		sg.bindTarget(g);
		sg.render(0, 0, image);
		sg.releaseTarget();
	}
}
