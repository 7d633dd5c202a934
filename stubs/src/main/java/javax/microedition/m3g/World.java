// Stand-in for the JSR-184 (M3G) renderer: World, the scene root with background and active camera.
package javax.microedition.m3g;

public class World extends Group {

    private Background background;
    private Camera activeCamera;

    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * Package-private in this stub, unlike M3G, where World.getBackground is public.
     */
    Background getBackground() {
        return background;
    }

    public void setActiveCamera(Camera camera) {
        if (camera == null) {
            throw new NullPointerException();
        }
        activeCamera = camera;
    }

    public Camera getActiveCamera() {
        return activeCamera;
    }

    Object3D[] references() {
        Object3D[] children = super.references();
        Object3D[] refs = new Object3D[children.length + 2];
        refs[0] = background;
        refs[1] = activeCamera;
        System.arraycopy(children, 0, refs, 2, children.length);
        return refs;
    }
}
