import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Spielfigur
 */
public class FishActor extends Sprite {

	/**
	 * Bewegungsgeschwindigkeit
	 */
	private int speed = 0;

	/**
	 * Unter- und Obergrenzen für X&Y
	 */
	private int minX, minY, maxX, maxY;

	/**
	 * Letzte X&Y Koordinaten. Wird beim Bewegen aktualisiert und erlaubt
	 * einfaches Zurückkehren zur letzten Position.
	 */
	private int lastX, lastY;

	/**
	 * @param image
	 *            Personengrafik
	 */
	public FishActor(Image image) {
		super(image);

		// Referenzpunkt (für Positionierung & Spiegelung) ist Mittelpunkt des
		// Bildes
		defineReferencePixel(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * 
	 * 
	 * Setzt die Bewegungsgeschwindigkeit
	 * 
	 * 
	 * 
	 * @param aSpeed
	 * 
	 *            neue Bewegungsgeschwindigkeit
	 */

	void setSpeed(int aSpeed) {

		speed = aSpeed;
	}

	/**
	 * 
	 * 
	 * Setzt die Grenzen für Position der Spielfigur
	 * 
	 * 
	 * 
	 * @param aMinX
	 * 
	 *            X Unterwagrenze
	 * 
	 * @param aMinY
	 * 
	 *            Y Untergrenze
	 * 
	 * @param aMaxX
	 * 
	 *            X Obergrenze
	 * 
	 * @param aMaxY
	 * 
	 *            Y Obergrenze
	 */

	void setBorders(int aMinX, int aMinY, int aMaxX, int aMaxY) {

		minX = aMinX;
		minY = aMinY;
		maxX = aMaxX;
		maxY = aMaxY;
	}

	/**
	 * Setzt die Position des Sprites und speichert bisherige als letzte
	 * Position.
	 * 
	 * @param x
	 *            Neue X-Koordinate
	 * @param y
	 *            Neue Y-Koordinate
	 */
	public void setPosition(int x, int y) {
		// The current position is saved before moving, so setLastPosition can undo exactly one
		// move. Every call overwrites it, including the calls from update.
		lastX = getX();
		lastY = getY();
		super.setPosition(x, y);
	}

	/**
	 * Setzt die Kordinaten auf die letzte.
	 */
	void setLastPosition() {

		// This calls the super method directly so lastX and lastY stay as they are. Going through
		// setPosition would overwrite them with the position being undone.
		super.setPosition(lastX, lastY);
	}

	/**
	 * Bewegt beim Button druck die Spielfigur
	 * 
	 * @param keyStates
	 *            bitweise Behandlung
	 */

	void update(int keyStates) {
		// Only one direction is handled per frame, checked as right, left, up, down. Diagonal
		// input moves in the first matching direction only.
		if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
			// Rechts bewegen
			setPosition(Math.min(getX() + speed, maxX - getWidth()), getY());
			setTransform(TRANS_NONE);
		} else if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
			// Links bewegen
			setPosition(Math.max(getX() - speed, minX), getY());
			// The mirror turns around the reference pixel at the image center, so the sprite does
			// not shift when it turns.
			setTransform(TRANS_MIRROR);
		} else if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
			// Hoch bewegen
			setPosition(getX(), Math.max(getY() - speed, minY));
		} else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
			// Runter bewegen
			setPosition(getX(), Math.min(getY() + speed, maxY - getHeight()));
		}
	}
}
