// Stand-in for the JSR-184 (M3G) renderer: PolygonMode, keeps culling, shading, winding and the lighting flags.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {

    public static final int CULL_BACK = 1;
    public static final int SHADE_SMOOTH = 2;
    public static final int WINDING_CCW = 3;

    private int culling = CULL_BACK;
    private int shading = SHADE_SMOOTH;
    private int winding = WINDING_CCW;
    private boolean twoSidedLighting;
    private boolean localCameraLighting;
    private boolean perspectiveCorrection;

    /**
     * Any mode is stored, here and in setShading and setWinding; M3G throws
     * IllegalArgumentException for undefined modes.
     */
    public void setCulling(int mode) {
        culling = mode;
    }

    public void setShading(int mode) {
        shading = mode;
    }

    public void setWinding(int mode) {
        winding = mode;
    }

    public void setTwoSidedLightingEnable(boolean enable) {
        twoSidedLighting = enable;
    }

    public void setLocalCameraLightingEnable(boolean enable) {
        localCameraLighting = enable;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }
}
