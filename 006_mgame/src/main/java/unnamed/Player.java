/*
 * Sprite moved by key states, one step of speed per update, kept inside the borders and mirrored
 * when it moves left. It remembers its previous position, so a move can be undone with
 * setLastPosition.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Player extends Sprite {

	private int speed = 0;
	private int minX, minY, maxX, maxY;
	private int lastX, lastY;
	
	public Player(Image anImage) {
		super(anImage);
		// With the reference pixel at the center, setTransform mirrors the sprite around its
		// center rather than its corner.
		defineReferencePixel(getWidth() / 2, getHeight() / 2);
	}
	
	//Geschwindigkeit setzten
	void setSpeed(int aSpeed) {
		speed = aSpeed;
	}
	
	
	/**
	 * The max values are outer edges: update subtracts the sprite's width or height, so the sprite
	 * stays fully inside.
	 */
	void setBorders(int aMinX, int aMinY, int aMaxX, int aMaxY) {
		minX = aMinX;
		minY = aMinY;
		maxX = aMaxX;
		maxY = aMaxY;
	}
	
	//neue Position der Figur im Bild
	public void setPosition(int x, int y) {
		// Every call, including the moves made in update, records the prior position.
		// setLastPosition calls super directly, so the saved values are kept.
		lastX = this.getX();
		lastY = this.getY();
		
		super.setPosition(x, y);
	}
	
	void setLastPosition() {
		super.setPosition(lastX, lastY);
	}
	
	void update(int keyStates) {
		// Only one direction applies per update, checked in the order right, left, up, down.
		// Example: speed 4, x 150, maxX 176 and width 30 give min(154, 146) = 146.
		if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
			setPosition(Math.min(getX() + speed, maxX - getWidth()), getY()); //1. Ort der X-Koordinate, 2. Ort der Y-Koordinate
			setTransform(TRANS_NONE);		//die Figur wird nicht horizontal gespiegelt
		} else if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
			setPosition(Math.max(getX() - speed, minX), getY());
			setTransform(TRANS_MIRROR);	//die Figur wird horizontal gespiegelt
		} else if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
			setPosition(getX(), Math.max(getY() - speed, minY));
		} else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
			setPosition(getX(), Math.min(getY() + speed, maxY - getHeight()));
		}		
	}
	
}
