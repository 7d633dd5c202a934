// Stand-in for the JSR-184 (M3G) renderer: Node, a Transformable with a parent in the scene graph.
package javax.microedition.m3g;

public abstract class Node extends Transformable {

    Node parent;

    public Node getParent() {
        return parent;
    }

    /**
     * The transform from this node's coordinates to target's. False (transform untouched) when
     * the two nodes are in different scene graphs.
     */
    public boolean getTransformTo(Node target, Transform transform) {
        if (target == null || transform == null) {
            throw new NullPointerException();
        }
        if (root() != target.root()) {
            return false;
        }
        Transform result = target.toRoot();
        result.invert();
        result.postMultiply(toRoot().m);
        transform.set(result);
        return true;
    }

    private Node root() {
        Node n = this;
        while (n.parent != null) {
            n = n.parent;
        }
        return n;
    }

    /** Composite transforms from the root down to this node, multiplied together. */
    private Transform toRoot() {
        Transform t = new Transform();
        for (Node n = this; n != null; n = n.parent) {
            Transform c = new Transform();
            n.getCompositeTransform(c);
            c.postMultiply(t.m);
            t = c;
        }
        return t;
    }
}
