// Stand-in for the JSR-184 (M3G) renderer: Transformable, translation T, orientation R, scale S and matrix M, composed as T R S M.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {

    private final float[] translation = { 0, 0, 0 };
    private final Transform orientation = new Transform();
    private final float[] scale = { 1, 1, 1 };
    private final Transform matrix = new Transform();

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    /** Turns the orientation further by angle degrees about the axis. */
    public void postRotate(float angle, float ax, float ay, float az) {
        orientation.postRotate(angle, ax, ay, az);
    }

    /** Copies t into the general matrix component; null sets it to identity. */
    public void setTransform(Transform t) {
        if (t == null) {
            matrix.setIdentity();
        } else {
            matrix.set(t);
        }
    }

    public void getCompositeTransform(Transform transform) {
        transform.setIdentity();
        transform.postTranslate(translation[0], translation[1], translation[2]);
        transform.postMultiply(orientation.m);
        transform.postScale(scale[0], scale[1], scale[2]);
        transform.postMultiply(matrix.m);
    }
}
