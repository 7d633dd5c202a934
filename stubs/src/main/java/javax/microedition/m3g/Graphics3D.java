// Stand-in for the JSR-184 (M3G) renderer: Graphics3D binds a lcdui Graphics; render(World) only fills the viewport with the World's background colour.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

    private static Graphics3D instance;

    private Graphics target;
    private int x, y, width, height;

    private Graphics3D() {
    }

    public static synchronized Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** target is a javax.microedition.lcdui.Graphics; a second bind before release throws. */
    public void bindTarget(Object target) {
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        if (target == null) {
            throw new NullPointerException();
        }
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        target = null;
    }

    /** Clears the viewport to the background colour (black without a background). */
    public void render(World world) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        Background background = world.getBackground();
        int old = target.getColor();
        target.setColor(background == null ? 0 : background.getColor() & 0xFFFFFF);
        target.fillRect(x, y, width, height);
        target.setColor(old);
    }
}
