// Stand-in for the JSR-184 (M3G) renderer: Camera, a node keeping its projection.
package javax.microedition.m3g;

public class Camera extends Node {

    public static final int GENERIC = 1;
    public static final int PERSPECTIVE = 3;

    private int projection = GENERIC;
    private final float[] params = new float[4];

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        projection = PERSPECTIVE;
        params[0] = fovy;
        params[1] = aspectRatio;
        params[2] = near;
        params[3] = far;
    }

    /** Fills fovy, aspect ratio, near and far of a perspective projection and returns the type. */
    public int getProjection(float[] params) {
        if (params != null && projection == PERSPECTIVE) {
            System.arraycopy(this.params, 0, params, 0, 4);
        }
        return projection;
    }
}
