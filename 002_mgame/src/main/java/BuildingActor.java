/*
 * Wraps a building mesh and keeps its bounding box, which is used for sphere collision tests.
 */
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;

import mgame.Math3D;

public class BuildingActor {
    public Node node;

    public float[] boundingBox = new float[8];

    public BuildingActor(Node node) {
        this.node = node;
        Math3D.calculateAABB((Mesh) this.node , boundingBox);
    }

}
