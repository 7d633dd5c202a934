// Stand-in for the JSR-184 (M3G) renderer: Light, a node keeping mode, colour and intensity.
package javax.microedition.m3g;

public class Light extends Node {

    public static final int AMBIENT = 1;
    public static final int OMNI = 2;
    private static final int DIRECTIONAL = 3;

    private int mode = DIRECTIONAL;
    private int color = 0xFFFFFF;
    private float intensity = 1;

    public void setMode(int mode) {
        if (mode != AMBIENT && mode != OMNI && mode != DIRECTIONAL) {
            throw new IllegalArgumentException("mode " + mode);
        }
        this.mode = mode;
    }

    public void setColor(int RGB) {
        color = RGB & 0xFFFFFF;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
