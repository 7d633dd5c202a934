// Stand-in for the JSR-184 (M3G) renderer: Group, a node holding child nodes.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {

    private final Vector children = new Vector();

    public void addChild(Node child) {
        if (child == null) {
            throw new NullPointerException();
        }
        if (child == this || child instanceof World || child.parent != null) {
            throw new IllegalArgumentException("node cannot be added here");
        }
        children.addElement(child);
        child.parent = this;
    }

    /** Removes the child; a node that is no child of this group is ignored. */
    public void removeChild(Node child) {
        if (child != null && child.parent == this) {
            children.removeElement(child);
            child.parent = null;
        }
    }

    Object3D[] references() {
        Object3D[] refs = new Object3D[children.size()];
        children.copyInto(refs);
        return refs;
    }
}
