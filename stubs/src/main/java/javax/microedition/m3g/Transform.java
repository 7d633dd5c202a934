// Stand-in for the JSR-184 (M3G) renderer: Transform, a 4x4 float matrix (row-major) with real matrix math.
package javax.microedition.m3g;

public class Transform {

    final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    /** Copies the matrix, row by row, into the first 16 entries. */
    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
    }

    public void postScale(float sx, float sy, float sz) {
        postMultiply(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
    }

    /** Rotates counter-clockwise by angle degrees about the axis (ax, ay, az). */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0) {
            return;
        }
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0) {
            throw new IllegalArgumentException("rotation axis is zero");
        }
        float x = ax / len, y = ay / len, z = az / len;
        double rad = Math.toRadians(angle);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad), t = 1 - c;
        postMultiply(new float[] {
                t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
                t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
                t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
                0, 0, 0, 1 });
    }

    /** Multiplies each 4-vector (x, y, z, w) in the array by this matrix, in place. */
    public void transform(float[] vectors) {
        float[] v = new float[4];
        // Elements past the last full group of four are left untouched; M3G throws
        // IllegalArgumentException when the length is not a multiple of 4.
        for (int i = 0; i + 3 < vectors.length; i += 4) {
            System.arraycopy(vectors, i, v, 0, 4);
            for (int r = 0; r < 4; r++) {
                vectors[i + r] = m[r * 4] * v[0] + m[r * 4 + 1] * v[1] + m[r * 4 + 2] * v[2] + m[r * 4 + 3] * v[3];
            }
        }
    }

    /**
     * Writes each vertex of the array as a transformed 4-vector into out; missing components are
     * 0 and w is 1 when W is true, else 0.
     */
    public void transform(VertexArray in, float[] out, boolean W) {
        // An out array shorter than four floats per vertex fails here with
        // ArrayIndexOutOfBoundsException, where M3G throws IllegalArgumentException.
        int n = in.vertexCount();
        for (int i = 0; i < n; i++) {
            for (int c = 0; c < 3; c++) {
                out[i * 4 + c] = c < in.componentCount() ? in.component(i, c) : 0;
            }
            out[i * 4 + 3] = W ? 1 : 0;
        }
        float[] part = new float[n * 4];
        System.arraycopy(out, 0, part, 0, part.length);
        transform(part);
        System.arraycopy(part, 0, out, 0, part.length);
    }

    /**
     * Package-private here, while M3G's Transform offers public set(Transform),
     * postMultiply(Transform) and invert(); code outside this package cannot call them on this
     * stub.
     */
    void set(Transform t) {
        System.arraycopy(t.m, 0, m, 0, 16);
    }

    /** this = this * b */
    void postMultiply(float[] b) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += m[i * 4 + k] * b[k * 4 + j];
                }
                r[i * 4 + j] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    /** Inverts in place (Gauss-Jordan); a singular matrix throws ArithmeticException. */
    void invert() {
        double[] a = new double[16];
        double[] inv = new double[16];
        for (int i = 0; i < 16; i++) {
            a[i] = m[i];
            inv[i] = (i % 5 == 0) ? 1 : 0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int r = col + 1; r < 4; r++) {
                if (Math.abs(a[r * 4 + col]) > Math.abs(a[pivot * 4 + col])) {
                    pivot = r;
                }
            }
            if (Math.abs(a[pivot * 4 + col]) < 1e-12) {
                throw new ArithmeticException("matrix is not invertible");
            }
            for (int k = 0; k < 4; k++) {
                double tmp = a[col * 4 + k]; a[col * 4 + k] = a[pivot * 4 + k]; a[pivot * 4 + k] = tmp;
                tmp = inv[col * 4 + k]; inv[col * 4 + k] = inv[pivot * 4 + k]; inv[pivot * 4 + k] = tmp;
            }
            double p = a[col * 4 + col];
            for (int k = 0; k < 4; k++) {
                a[col * 4 + k] /= p;
                inv[col * 4 + k] /= p;
            }
            for (int r = 0; r < 4; r++) {
                double f = a[r * 4 + col];
                if (r != col && f != 0) {
                    for (int k = 0; k < 4; k++) {
                        a[r * 4 + k] -= f * a[col * 4 + k];
                        inv[r * 4 + k] -= f * inv[col * 4 + k];
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            m[i] = (float) inv[i];
        }
    }
}
