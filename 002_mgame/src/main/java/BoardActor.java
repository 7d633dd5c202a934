/*
 * Models a tiltable board. Arrow keys turn its node about the X and Z axes within fixed limits. A
 * grid of cell codes gives the cell type under a board-relative x/z point. The constructor finds
 * the board's lowest x and z from the inner mesh's box, less that mesh's offset from the board
 * node, so that each lookup can subtract them to get grid coordinates.
 */
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

import mgame.Math3D;

public class BoardActor {
    public Node node;
    public float rotateX = 0.0f;
    public float rotateZ = 0.0f;
    /**
     * Each angle stays within ±20 degrees and moves 1 degree per tick.
     */
    private static final float MAX_ROTATE = 20;
    private static final float MIN_ROTATE = -MAX_ROTATE;
    private static final float ROTATE_STEP = 1.0f;

    private int[][] map;
    public static final int MAP_EMPTY = 0;
    public static final int MAP_GROUND = 1;
    public static final int MAP_WIN = 2;
    public static final int MAP_BUILDING_1 = 3;
    public static final int MAP_BUILDING_2 = 4;

    private int mapHeight = 0;
    private int mapWidth = 0;
    private float minX = 0.0f;
    private float minZ = 0.0f;

    /**
     * width and height are the largest column and row index accepted, not counts: the level map
     * has 15 columns and 3 rows and is given 14 and 2.
     */
    public BoardActor(Node board_node, Node board_inner, int[][] map, int width, int height) {
        node = board_node;
        this.map = map;
        mapHeight = height;
        mapWidth = width;

        float[] aabb = new float[8];
        Math3D.calculateAABB((Mesh) board_inner, aabb);
        float[] pos = new float[3];
        Math3D.calculateRelativePosition(board_node,board_inner, pos);
        minX = aabb[0] - pos[0];
        minZ = aabb[2] - pos[2];
    }

    /**
     * Only one key acts per call, checked left, right, up, down in that order. The transform is
     * rebuilt from both angles and replaces the node's transform only when an angle changed.
     */
    void update(int keyStates) {
        boolean changed = false;
        if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
            rotateX = Math.min((rotateX + ROTATE_STEP), MAX_ROTATE);
            changed = true;
        } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
            rotateX = Math.max((rotateX - ROTATE_STEP), MIN_ROTATE);
            changed = true;
        } else if ((keyStates & GameCanvas.UP_PRESSED) != 0) {
            rotateZ = Math.min((rotateZ + ROTATE_STEP), MAX_ROTATE);
            changed = true;
        } else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) {
            rotateZ = Math.max((rotateZ - ROTATE_STEP), MIN_ROTATE);
            changed = true;
        }
        if (changed) {
            Transform m = new Transform();
            m.postRotate(rotateX, 1.0f, 0.0f, 0.0f);
            m.postRotate(rotateZ, 0.0f, 0.0f, 1.0f);
            node.setTransform(m);
        }
    }


    /**
     * These hold the row and column of the last lookup, and keep older values when a lookup
     * returns early.
     */
    public int szi;
    public int sxi;
    public int getMapType(float x, float z) {
        float szf = z - minZ;
        //!bounds of map
        if (szf < 0) {
            return MAP_EMPTY;
        }
        szi = (int) Math.floor(szf);
        if (szi > mapHeight) {
            return MAP_EMPTY;
        }

        float sxf = x - minX;
        //!bounds of map
        if (sxf < 0) {
            return MAP_EMPTY;
        }
        // Rows use floor and columns round to nearest: z - minZ = 1.7 with x - minX = 3.6 gives
        // row 1, column 4.
        sxi = (int) Math.floor(sxf + 0.5);
        if (sxi > mapWidth) {
            return MAP_EMPTY;
        }

        return map[szi][sxi];
    }
}
