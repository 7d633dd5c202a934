// Stand-in for the JSR-184 (M3G) renderer: VertexBuffer, keeps positions (with scale and bias), colours, normals and texture coordinates.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {

    private VertexArray positions;
    private final float[] positionScaleBias = new float[4];
    private VertexArray colors;
    private VertexArray normals;
    private final VertexArray[] texCoords = new VertexArray[2];
    private final float[][] texCoordScaleBias = new float[2][4];
    private int vertexCount;

    /** A null bias means no offset. */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        keep(positionScaleBias, scale, bias);
        count(positions);
    }

    /** Fills scale and the three bias values into scaleBias (when not null). */
    public VertexArray getPositions(float[] scaleBias) {
        if (scaleBias != null) {
            System.arraycopy(positionScaleBias, 0, scaleBias, 0, 4);
        }
        return positions;
    }

    public void setColors(VertexArray colors) {
        this.colors = colors;
        count(colors);
    }

    public void setNormals(VertexArray normals) {
        this.normals = normals;
        count(normals);
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
        keep(texCoordScaleBias[index], scale, bias);
        count(texCoords);
    }

    public int getVertexCount() {
        return vertexCount;
    }

    private static void keep(float[] scaleBias, float scale, float[] bias) {
        scaleBias[0] = scale;
        for (int i = 0; i < 3; i++) {
            scaleBias[i + 1] = bias != null && i < bias.length ? bias[i] : 0;
        }
    }

    /**
     * The count follows the last non-null array given and stays when arrays are cleared; M3G
     * rejects arrays whose vertex count differs and gives 0 when none remain.
     */
    private void count(VertexArray array) {
        if (array != null) {
            vertexCount = array.vertexCount();
        }
    }

    Object3D[] references() {
        return new Object3D[] { positions, colors, normals, texCoords[0], texCoords[1] };
    }
}
