/*
 * Viewport over a board drawn below a top margin of abstandVonOben pixels. It follows the player's
 * center and is clamped to the board edges.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

public class Camera {
	int abstandVonOben;
	int width, height;
	//Linke Ecke oben ist hier der Nullpunkt der Kamera
	int x, y;
	
	private int maxX, maxY;
	
	public Camera(GameCanvas aCanvas, int aBoardWidth, 
				  int aBoardHeight, int theAbstandVonOben) {
		
		abstandVonOben = theAbstandVonOben;
		height = aCanvas.getHeight() - abstandVonOben;
		width = aCanvas.getWidth();
		
		x = 0;
		// The camera starts at the left edge with its bottom aligned to the board's bottom.
		y = aBoardHeight - height;
		maxX = aBoardWidth ;
		maxY = aBoardHeight ;
	}
	
	public int getAbstandVonOben(){
		return abstandVonOben;
	}
	
	/**
	 * Example with width 176 and board width 500: player x 100 gives 100 - 88 = 12, so x is 12.
	 * Player x 480 gives 392, which is clamped to 500 - 176 = 324.
	 */
	void move(int playerX, int playerY) {
		x = Math.max(0,  playerX - width / 2);
		y  = Math.max(0,  playerY - height / 2);
		
		x = Math.min(maxX - width, x);
		y = Math.min(maxY - height, y);
	}
}
