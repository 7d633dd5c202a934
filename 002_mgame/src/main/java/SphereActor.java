/*
 * Tracks the marble's velocity and position, moves its node, and can undo its most recent step.
 */
import javax.microedition.m3g.Node;

import mgame.Math3D;

public class SphereActor {
    public float[] velocity = {0.0f, 0.0f, 0.0f};
    /**
     * Board-relative position, starting from the node's offset to the board. The map and collision
     * checks use it.
     */
    public float[] position = {0.0f, 0.0f, 0.0f};
    /**
     * Starts at zero and sums all steps. That sum becomes the node's translation.
     */
    private float[] localPosition = {0.0f, 0.0f, 0.0f};
    /**
     * Holds the most recent step, so it can be undone.
     */
    private float[] diffPosition = {0.0f, 0.0f, 0.0f};
    private float[] worldDiffPosition = {0.0f, 0.0f, 0.0f};
    /**
     * Multiplies the tilt acceleration, and radius is the size used in the building collision
     * test.
     */
    public float mass = 0.1f;
    public float radius = 0.25f;
    public Node node;
    public boolean isFalling = false;

    public SphereActor(Node sphere_node, Node my_world) {
        node = sphere_node;
        Math3D.calculateRelativePosition(my_world, sphere_node, worldDiffPosition);
        position[0] = worldDiffPosition[0];
        position[1] = worldDiffPosition[1];
        position[2] = worldDiffPosition[2];
    }

    public void addPosition(float[] diffPos) {
        diffPosition[0] = diffPos[0];
        diffPosition[1] = diffPos[1];
        diffPosition[2] = diffPos[2];
        localPosition[0] += diffPos[0];
        localPosition[1] += diffPos[1];
        localPosition[2] += diffPos[2];
        position[0] += diffPos[0];
        position[1] += diffPos[1];
        position[2] += diffPos[2];
        node.setTranslation(localPosition[0], localPosition[1], localPosition[2]);
    }

    /**
     * Negates the stored step and applies it, which moves the sphere back. A second call in a row
     * applies the step again, since diffPosition then holds the negated step.
     */
    public void setLastPosition() {
        diffPosition[0] *= -1.0f;
        diffPosition[1] *= -1.0f;
        diffPosition[2] *= -1.0f;
        addPosition(diffPosition);
    }

  
    void colliding() {
        setLastPosition();
        velocity[0] = 0; 
        velocity[1] = 0;
        velocity[2] = 0;
    }
}
