// Stand-in for the JSR-184 (M3G) renderer: Material, keeps its four colours, shininess and tracking flag.
package javax.microedition.m3g;

public class Material extends Object3D {

    /** Colour targets; setColor takes one or several ORed together. */
    public static final int AMBIENT = 1;
    public static final int DIFFUSE = 2;
    public static final int EMISSIVE = 4;
    public static final int SPECULAR = 8;

    /**
     * Defaults differ from M3G, which starts ambient at 0x00333333 and diffuse at 0xFFCCCCCC.
     */
    private int ambient;
    private int diffuse = 0xFFFFFFFF;
    private int emissive;
    private int specular;
    private float shininess;
    private boolean vertexColorTracking;

    public void setColor(int target, int ARGB) {
        if (target == 0 || (target & ~(AMBIENT | DIFFUSE | EMISSIVE | SPECULAR)) != 0) {
            throw new IllegalArgumentException("target " + target);
        }
        if ((target & AMBIENT) != 0) {
            ambient = ARGB;
        }
        if ((target & DIFFUSE) != 0) {
            diffuse = ARGB;
        }
        if ((target & EMISSIVE) != 0) {
            emissive = ARGB;
        }
        if ((target & SPECULAR) != 0) {
            specular = ARGB;
        }
    }

    /** 0 to 128. */
    public void setShininess(float shininess) {
        if (shininess < 0 || shininess > 128) {
            throw new IllegalArgumentException("shininess " + shininess);
        }
        this.shininess = shininess;
    }

    public void setVertexColorTrackingEnable(boolean enable) {
        vertexColorTracking = enable;
    }
}
