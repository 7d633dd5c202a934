// Stand-in for the JSR-184 (M3G) renderer: Background, keeps the clear colour (0xAARRGGBB).
package javax.microedition.m3g;

public class Background extends Object3D {

    private int color;

    public void setColor(int ARGB) {
        color = ARGB;
    }

    int getColor() {
        return color;
    }
}
