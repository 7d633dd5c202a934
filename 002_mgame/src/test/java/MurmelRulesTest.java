/*
 * Checks the marble game's rules through its own classes on a small hand-built scene: build makes
 * a world with a camera and a board group holding a plate, two box meshes and a holder for the
 * sphere, adds a 3-by-15 map, and wires BoardActor, SphereActor and two BuildingActors to them.
 * The tests then tilt the board, look up map cells, run Math3D's geometry helpers and step the
 * sphere; MurmelV2Test reuses the static scene for its canvas.
 */
import static org.junit.Assert.*;
import static javax.microedition.lcdui.game.GameCanvas.*;

import javax.microedition.m3g.*;
import javax.microedition.m3g.Camera;

import mgame.Math3D;

import org.junit.Test;

/** The marble game's rules through its own classes, on a scene built with the M3G stand-in (camera: MurmelV2Test). */
public class MurmelRulesTest {
    static Camera camera;
    static BoardActor board;
    static SphereActor sphere;
    static BuildingActor b1, b2;
    static Mesh inner;

    /**
     * Turns a flat list of x,y,z triples into one triangle strip; positions are scale times the
     * shorts plus bias, so with scale .5 and bias (1,0,0) the triple 2,4,6 sits at (2,2,3).
     */
    static Mesh mesh(float scale, float[] bias, int... xyz) {
        short[] s = new short[xyz.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) xyz[i];
        }
        // Vertex count is the value count over three, with three components of two bytes each for
        // shorts.
        VertexArray a = new VertexArray(s.length / 3, 3, 2);
        a.set(0, s.length / 3, s);
        VertexBuffer b = new VertexBuffer();
        b.setPositions(a, scale, bias);
        return new Mesh(b, new TriangleStripArray(0, new int[] { s.length / 3 }), null);
    }

    /** World > camera, board (plate, holder at x/z > sphere > inner sphere, two boxes); MurmelCanvas's map. */
    static void build(float x, float z) {
        World w = new World();
        camera = new Camera();
        camera.setPerspective(60, 1, 0.1f, 100);
        w.addChild(camera);
        w.setActiveCamera(camera);
        Group b = new Group(), holder = new Group(), s = new Group();
        b.setTranslation(0, -1, 0);
        w.addChild(b);
        Mesh plate = mesh(1, null, 0, -1, 0, 14, 0, 3), m1 = mesh(.5f, null, -1, 0, 4, 3, 4, 6),
                m2 = mesh(.5f, null, -1, 0, 0, 3, 4, 2);
        b.addChild(plate);
        b.addChild(m1);
        b.addChild(m2);
        // The holder's x and z give the sphere's start on the board, at height .25.
        holder.setTranslation(x, .25f, z);
        b.addChild(holder);
        holder.addChild(s);
        s.addChild(inner = mesh(1, null, 0, 0, 0));
        // Indexed [row][column]; the lookups below show the codes: 0 empty, 1 ground, 2 win, 3
        // building 1, 4 building 2, with win at row 1 column 0 and column 14 of row 1 ground.
        int[][] map = new int[3][15];
        for (int c = 0; c < 15; c++) {
            map[0][c] = c < 2 ? 4 : 1;
            map[1][c] = c == 0 ? 2 : c / 14;
            map[2][c] = c < 2 ? 3 : 1;
        }
        board = new BoardActor(b, plate, map, 14, 2);
        sphere = new SphereActor(s, b);
        b1 = new BuildingActor(m1);
        b2 = new BuildingActor(m2);
    }

    @Test
    public void boardTiltAndMap() {
        build(0, 0);
        for (int i = 0; i < 25; i++) {
            // Each update moves a tilt by one degree up to a cap of 20, so 25 presses end at 20
            // and -20, and one RIGHT press then gives 19.
            board.update(LEFT_PRESSED);
            board.update(DOWN_PRESSED);
        }
        assertEquals(20, board.rotateX, 0);
        assertEquals(-20, board.rotateZ, 0);
        board.update(RIGHT_PRESSED | UP_PRESSED); // only the first pressed direction counts
        assertEquals(19, board.rotateX, 0);
        assertEquals(-20, board.rotateZ, 0);
        // x (rounded) gives the column, z (floored) the row
        assertEquals(BoardActor.MAP_WIN, board.getMapType(.4f, 1.9f));
        assertEquals(BoardActor.MAP_EMPTY, board.getMapType(7, 1.5f));
        assertEquals(BoardActor.MAP_GROUND, board.getMapType(13.6f, 1));
        // sxi and szi keep the last lookup's column and row: 13.6 rounds to 14, 1 floors to 1.
        assertEquals(14, board.sxi);
        assertEquals(1, board.szi);
        assertEquals(BoardActor.MAP_BUILDING_2, board.getMapType(1.4f, 0));
        assertEquals(BoardActor.MAP_BUILDING_1, board.getMapType(0, 2.5f));
        // outside the map (ground or beyond the array if read) is empty
        for (float[] p : new float[][] { { -.1f, 0 }, { 5, -.1f }, { 14.5f, 0 }, { 5, 3 } }) {
            assertEquals(BoardActor.MAP_EMPTY, board.getMapType(p[0], p[1]));
        }
    }

    @Test
    public void math3d() {
        // (2,3,4) x (5,6,7) = (3*7-4*6, 4*5-2*7, 2*6-3*5) = (-3,6,-3).
        assertArrayEquals(new float[] { -3, 6, -3 },
                Math3D.vectorCrossProduct(new float[] { 2, 3, 4 }, new float[] { 5, 6, 7 }), 0);
        // positions 0.5 * v + (1,0,0), turned 90 degrees about y, moved 10 along x
        Mesh m = mesh(.5f, new float[] { 1, 0, 0 }, 0, 0, 0, 2, 4, 6, 4, 0, 2);
        m.setTranslation(10, 0, 0);
        m.postRotate(90, 0, 1, 0);
        float[] box = new float[8];
        Math3D.calculateAABB(m, box);
        // Vertices (1,0,0), (2,2,3), (3,0,1) turn to (0,0,-1), (3,2,-2), (1,0,-3), then shift to x
        // 10..13; the box holds min x,y,z,1 then max x,y,z,1.
        assertArrayEquals(new float[] { 10, 0, -3, 1, 13, 2, -1, 1 }, box, 1e-5f);
        box = new float[] { 0, 0, 0, 1, 2, 2, 2, 1 };
        // The box spans 0..2 on each axis; from (5,1,1) the nearest box point is (2,1,1), distance
        // 3, so radius 3 touches and 2.9 misses; from (3,3,1) the corner (2,2,1) is about 1.414
        // away, beyond 1.4.
        assertTrue(Math3D.isCollidingSphereAABB(new float[] { 5, 1, 1 }, 3, box)); // touching
        assertFalse(Math3D.isCollidingSphereAABB(new float[] { 5, 1, 1 }, 2.9f, box));
        assertTrue(Math3D.isCollidingSphereAABB(new float[] { 1, 1, 1 }, .1f, box)); // inside
        assertFalse(Math3D.isCollidingSphereAABB(new float[] { 3, 3, 1 }, 1.4f, box)); // corner
    }

    @Test
    public void sphereStepsAndStepsBack() {
        build(3, 1.5f);
        float[] step = { .5f, 0, -.25f }, at = new float[3];
        sphere.addPosition(step);
        sphere.addPosition(step);
        // Two steps from (3,.25,1.5) add (1,0,-.5).
        assertArrayEquals(new float[] { 4, .25f, 1 }, sphere.position, 1e-6f);
        Math3D.calculateRelativePosition(board.node, sphere.node, at); // the node moved with it
        assertArrayEquals(sphere.position, at, 1e-6f);
        sphere.velocity[0] = 2;
        sphere.colliding();
        // colliding takes back the last added step, not the velocity just set, and zeroes the
        // velocity.
        assertArrayEquals(new float[] { 3.5f, .25f, 1.25f }, sphere.position, 1e-6f);
        assertArrayEquals(new float[3], sphere.velocity, 0);
    }
}
