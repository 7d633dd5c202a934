/*
 * Fits the scene camera's aspect ratio to the canvas, keeping its field of view and clip planes.
 * It moves the camera under a new group, so the group's transform can follow the board tilt each
 * tick without overwriting the camera's own transform.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Transform;

public class CameraManager {
    private Group cameraGroup = null;

    public CameraManager(Camera camera, Canvas canvas) {
        float[] projection = {0.0f, 0.0f, 0.0f, 0.0f};
        camera.getProjection(projection);
        camera.setPerspective(projection[0], (float) canvas.getWidth() / canvas.getHeight(),
                projection[2], projection[3]);
        cameraGroup = new Group();
        // The camera's parent must be a Group, or this cast throws.
        Group parent = (Group) camera.getParent();
        parent.removeChild(camera);
        parent.addChild(cameraGroup);
        cameraGroup.addChild(camera);
    }

    public void update(BoardActor board) {
        Transform t = new Transform();
        // Rotates by the negated board angles, X first and then Z.
        t.postRotate(-1.0f * board.rotateX, 1, 0, 0);
        t.postRotate(-1.0f * board.rotateZ, 0, 0, 1);
        cameraGroup.setTransform(t);
    }

}
