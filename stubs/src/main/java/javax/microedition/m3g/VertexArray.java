// Stand-in for the JSR-184 (M3G) renderer: VertexArray, keeps per-vertex components as bytes or shorts.
package javax.microedition.m3g;

public class VertexArray extends Object3D {

    private final int numVertices;
    private final int numComponents;
    private final byte[] bytes;
    private final short[] shorts;

    /** componentSize 1 keeps bytes, 2 keeps shorts. */
    public VertexArray(int numVertices, int numComponents, int componentSize) {
        // Only componentSize is checked; M3G also throws IllegalArgumentException for a vertex
        // count outside 1 to 65535 or a component count outside 2 to 4.
        if (componentSize != 1 && componentSize != 2) {
            throw new IllegalArgumentException("componentSize " + componentSize);
        }
        this.numVertices = numVertices;
        this.numComponents = numComponents;
        bytes = componentSize == 1 ? new byte[numVertices * numComponents] : null;
        shorts = componentSize == 2 ? new short[numVertices * numComponents] : null;
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        if (shorts == null) {
            throw new IllegalStateException("array holds bytes");
        }
        System.arraycopy(values, 0, shorts, firstVertex * numComponents, numVertices * numComponents);
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        if (bytes == null) {
            throw new IllegalStateException("array holds shorts");
        }
        System.arraycopy(values, 0, bytes, firstVertex * numComponents, numVertices * numComponents);
    }

    int vertexCount() {
        return numVertices;
    }

    int componentCount() {
        return numComponents;
    }

    float component(int vertex, int component) {
        int i = vertex * numComponents + component;
        return shorts != null ? shorts[i] : bytes[i];
    }
}
