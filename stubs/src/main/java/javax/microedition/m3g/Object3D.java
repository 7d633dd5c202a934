// Stand-in for the JSR-184 (M3G) renderer: Object3D, the base of every scene-graph object.
package javax.microedition.m3g;

public abstract class Object3D {

    /** Only scene files give user IDs; objects built in code keep 0. */
    int userID;

    /** Returns this object or the first object it references (depth first) with the user ID. */
    public Object3D find(int userID) {
        if (this.userID == userID) {
            return this;
        }
        Object3D[] refs = references();
        for (int i = 0; i < refs.length; i++) {
            Object3D found = refs[i] == null ? null : refs[i].find(userID);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The objects this one refers to directly. */
    Object3D[] references() {
        return new Object3D[0];
    }
}
