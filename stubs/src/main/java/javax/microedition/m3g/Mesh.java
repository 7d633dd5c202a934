// Stand-in for the JSR-184 (M3G) renderer: Mesh, a node of vertex buffer, one index buffer and its appearance.
package javax.microedition.m3g;

public class Mesh extends Node {

    private final VertexBuffer vertices;
    private final IndexBuffer submesh;
    private final Appearance appearance;

    public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance) {
        if (vertices == null || submesh == null) {
            throw new NullPointerException();
        }
        this.vertices = vertices;
        this.submesh = submesh;
        this.appearance = appearance;
    }

    public VertexBuffer getVertexBuffer() {
        return vertices;
    }

    Object3D[] references() {
        return new Object3D[] { vertices, submesh, appearance };
    }
}
