// Stand-in for the JSR-184 (M3G) renderer: Texture2D, keeps its image, filtering, wrapping and blending.
package javax.microedition.m3g;

public class Texture2D extends Transformable {

    public static final int FILTER_NEAREST = 1;
    public static final int WRAP_CLAMP = 1;
    public static final int FUNC_MODULATE = 1;

    private final Image2D image;
    private int levelFilter;
    private int imageFilter;
    private int wrapS;
    private int wrapT;
    private int blending = FUNC_MODULATE;

    public Texture2D(Image2D image) {
        // Unlike M3G, image sizes that are not powers of two are accepted here instead of throwing
        // IllegalArgumentException.
        if (image == null) {
            throw new NullPointerException();
        }
        this.image = image;
    }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.levelFilter = levelFilter;
        this.imageFilter = imageFilter;
    }

    public void setWrapping(int wrapS, int wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    public void setBlending(int func) {
        blending = func;
    }

    Object3D[] references() {
        return new Object3D[] { image };
    }
}
