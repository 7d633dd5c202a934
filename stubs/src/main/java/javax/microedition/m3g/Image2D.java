// Stand-in for the JSR-184 (M3G) renderer: Image2D, keeps format, size and the pixels of a lcdui Image.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {

    public static final int RGB = 1;

    private final int format;
    private final int width;
    private final int height;
    private final int[] pixels;

    /** image is a javax.microedition.lcdui.Image; null throws NullPointerException. */
    public Image2D(int format, Object image) {
        Image img = (Image) image;
        this.format = format;
        width = img.getWidth();
        height = img.getHeight();
        pixels = new int[width * height];
        img.getRGB(pixels, 0, width, 0, 0, width, height);
    }
}
