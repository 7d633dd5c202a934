// Stand-in for the JSR-184 (M3G) renderer: TriangleStripArray, keeps strip lengths and explicit or implicit indices.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {

    private final int[] stripLengths;

    /** Explicit indices, the strips taking them one after the other. */
    public TriangleStripArray(int[] indices, int[] stripLengths) {
        this.stripLengths = (int[]) stripLengths.clone();
        this.indices = new int[sum(stripLengths)];
        System.arraycopy(indices, 0, this.indices, 0, this.indices.length);
    }

    /** Implicit indices firstIndex, firstIndex + 1, ... */
    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        this.stripLengths = (int[]) stripLengths.clone();
        this.indices = new int[sum(stripLengths)];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = firstIndex + i;
        }
    }

    private static int sum(int[] lengths) {
        int n = 0;
        for (int i = 0; i < lengths.length; i++) {
            n += lengths[i];
        }
        return n;
    }
}
