import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Camera {

	//leere Fläche in Pixel über der Kamera
	int abstandVonOben;

	// Breite und Höhe sowie Position in X,y Koordinaten
	int width, height, x, y;

	// Maximale Breite und Höhe sowie Position in X,y Koordinaten der
	// Spielfeldes
	private int maxX, maxY;

	/**
	 * Konstruktor zum Initialisieren einer neuen Camera Setzt Kameraposition,
	 * Breite und Höhe
	 * 
	 * @param canvas
	 *            GameCanvas
	 * @param background
	 *            Hintergrund Sprite
	 */
	public Camera(GameCanvas canvas, Sprite background, int abstand) {

		abstandVonOben = abstand;
		// Kamera in Canvas Breite und Höhe
		height = canvas.getHeight()-abstandVonOben;
		// The height leaves out the blank strip at the top. A 320-pixel canvas with abstand 40
		// gives 280.
		width = canvas.getWidth();

		// Vorgabe der Kameraposition auf X=0
		x = 0;
		// The view starts at the bottom of the background. A 480-pixel background with a 280-pixel
		// view gives y = 200.
		y = background.getHeight() - height;

		// Map Größe
		maxX = background.getWidth();
		maxY = background.getHeight();
	}

	public int getAbstandVonOben() {
		return abstandVonOben;
	}

	/**
	 * Bewegt die Camera an die Position des Spielers
	 * 
	 * @param playerX
	 *            Aktuelle X Koordinate des Spielers
	 * @param playerY
	 *            Aktuelle Y Koordinate des Spielers
	 */
	void move(int playerX, int playerY) {
		// Setzt Camera Position auf Player Position - hälfte der Camerabreite /
		// Höhe
		x = Math.max(0, playerX - width / 2);
		// The view is centered on the player and then clamped at 0. With playerX 50 and width 240,
		// 50 - 120 = -70, so x becomes 0.
		y = Math.max(0, playerY - height / 2);

		// Macht das die Camera nicht über den Rand guckt
		x = Math.min(maxX - width, x);
		// The upper bound is applied after the lower one, so it decides whenever the two conflict.
		y = Math.min(maxY - height, y);
	}

}
