// Stand-in for the JSR-184 (M3G) renderer: IndexBuffer, the vertex indices of a submesh.
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D {

    int[] indices;
}
