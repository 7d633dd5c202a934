/*
 * Runs one level of the marble game. It loads the level scene, wraps its nodes in board, sphere
 * and building actors, and drives a loop thread at a fixed 50 ms tick. Each tick in the running
 * state spends power time, tilts the board, integrates the sphere's motion, and checks the map
 * cell under the sphere, which may switch gameState to won or lost. It then moves the camera and
 * renders the 3D scene with a 2D overlay. The loop thread checks its own identity against
 * gameLoop, so that showing and hiding the canvas starts a thread or stops it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

import mgame.Game;
import mgame.Math3D;
import mgame.ui.GameDialog;

public class MurmelCanvas extends GameDialog implements Runnable {
    private int level = 1;
    /**
     * User IDs of nodes looked up in the loaded world with find.
     */
    private static final int SPHERE_ID = 1;
    private static final int BOARD_ID = 2;
    private static final int INNER_SPHERE_ID = 3;
    private static final int BUILDING_1_ID = 4;
    private static final int BUILDING_2_ID = 5;
    private static final int INNER_BOARD_ID = 6;
    private BoardActor board;
    private SphereActor sphere;
    private BuildingActor building_1;
    private BuildingActor building_2;

    private World world = null;
    private CameraManager cameraManager = null;
    private int power = 0;
    /**
     * Milliseconds left before power next drops by one, so power counts down in seconds.
     */
    private int powerPart = 1000;

    //Threading Variablen
    volatile Thread gameLoop;

    private static final int MILLIS_PER_TICK = 50;
    /**
     * One tick is 0.05 s, and its square 0.0025 is the t² term of each step.
     */
    private static final float MILLIS_PER_TICK_IN_SEC = MILLIS_PER_TICK / 1000.0f;
    private static final float MILLIS_PER_TICK_IN_SEC_SQUARE = MILLIS_PER_TICK_IN_SEC * MILLIS_PER_TICK_IN_SEC;

    /**
     * Counts ticks that took 50 ms or longer.
     */
    private int debugDelay = 0;

    /**
     * Makes sure the high score is submitted at most once per game.
     */
    private boolean highScoreChecked = false;

    public MurmelCanvas(Game game) throws IOException {
        super(game);
        level = game.getLevel();
        init();
    }

    Node innerSphere = null;
    float[] posSphere = new float[3];

    private void init() throws IOException {
        // With 120 power, the game is lost at the 121st decrement, about 121 seconds in.
        power = 120;

        Object3D[] objects = null;
        // The level number picks the scene resource, for example "/Murmel_1.m3g" for level 1.
        objects = Loader.load("/Murmel_" + level + ".m3g");

        world = (World) objects[0];

        //brett
        int [][] map_level_1 = new int[][]{ {4,4,1,1,1,1,1,1,1,1,1,1,1,1,1},
                                            {2,0,0,0,0,0,0,0,0,0,0,0,0,0,1},
                                            {3,3,1,1,1,1,1,1,1,1,1,1,1,1,1},
                                        };
        board = new BoardActor((Node) world.find(BOARD_ID), (Node) world.find(INNER_BOARD_ID),map_level_1,14,2);
        // The sphere's position is measured relative to the board node, the same frame that
        // getMapType expects.
        sphere = new SphereActor((Node) world.find(SPHERE_ID), board.node);

        cameraManager = new CameraManager(world.getActiveCamera(), this);

        innerSphere = (Node) world.find(INNER_SPHERE_ID);

        //bergspitze
        building_1 = new BuildingActor((Node) world.find(BUILDING_1_ID));
        float[] pos = new float[4];
        Math3D.calculateRelativePosition(board.node,building_1.node, pos);

        //kirchturm
        building_2 = new BuildingActor((Node) world.find(BUILDING_2_ID));

        // running
        gameState = STATE_RUN;
    }


    protected void showNotify() {
        // Each time the canvas is shown, a new loop thread starts.
        gameLoop = new Thread(this);
        gameLoop.start();
    }

    protected void hideNotify() {
        // Clearing the reference ends the old loop after its current tick, because run compares
        // itself to gameLoop.
        gameLoop = null;
    }

    public void run() {
        Graphics g = getGraphics();
        Graphics3D g3d = Graphics3D.getInstance();
        // The viewport is set once per thread, so it keeps the size the canvas had when the thread
        // started.
        g3d.setViewport(0, 0, getWidth(), getHeight());

        try {
            Thread t = Thread.currentThread();
            while (t == gameLoop) {
                long startTime = System.currentTimeMillis();

                switch (gameState) {
                    case STATE_RUN: // running
                        update(getKeyStates());
                        render(g, g3d);
                        break;
                    case STATE_LOST: // lost
                        render(g, g3d);
                        g.setColor(0xffffff);
                        g.drawString("VERLOREN!", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case STATE_WIN: // won
                        render(g, g3d);
                        g.setColor(0xffffff);
                        g.drawString("GEWONNEN!", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                        break;
                    default:
                        break;
                }

                flushGraphics();

                long timeTaken = System.currentTimeMillis() - startTime;
                if (timeTaken < MILLIS_PER_TICK) {
                    try {
                        // The thread sleeps for the rest of the tick. A 30 ms frame waits 20 ms.
                        Thread.sleep(MILLIS_PER_TICK - timeTaken);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    debugDelay++;
                }
            }
        } catch (Exception e) {
            // Any exception ends this loop and is passed to the game for display.
            game.showException(e);
        }
    }

    private void testHighScore() {
        if (!highScoreChecked) {
            game.highScoreManager.checkHighScore(power);
            highScoreChecked = true;
        }
    }

    private void update(int keyStates) {
        // Every 20 ticks (1000 / 50), powerPart resets and power drops by one.
        powerPart -= MILLIS_PER_TICK;
        if (powerPart <= 0) {
            powerPart = 1000;
            power--;
            if (power < 0) {
                // lost
                gameState = STATE_LOST;
                testHighScore();
                return;
            }
        }

        board.update(keyStates);

        float[] acceleration = new float[]{0.0f, 0.0f, 0.0f};
        // A falling sphere has only gravity, so its horizontal velocity carries on unchanged.
        if (sphere.isFalling) {
            acceleration[1] = -9.81f;
        } else {
            // Tilt gives a downhill acceleration of sin(angle)·9.81·mass. With rotateZ = 10 the x
            // part is sin(-10°)·9.81·0.1 ≈ -0.170.
            acceleration[0] = (float) Math.sin(Math.toRadians(-1.0f * board.rotateZ)) * 9.81f * sphere.mass;
            acceleration[2] = (float) Math.sin(Math.toRadians(board.rotateX)) * 9.81f * sphere.mass;
        }
        sphere.velocity[0] += (acceleration[0] * MILLIS_PER_TICK_IN_SEC);
        sphere.velocity[1] += (acceleration[1] * MILLIS_PER_TICK_IN_SEC);
        sphere.velocity[2] += (acceleration[2] * MILLIS_PER_TICK_IN_SEC);

        // A sphere at rest skips the movement and the collision checks for this tick.
        if (sphere.velocity[0] == 0.0f && sphere.velocity[1] == 0.0f && sphere.velocity[2] == 0.0f) {
            return;
        }

        // The step is v·t + 0.5·a·t², so v = 1 with no acceleration moves 0.05.
        float[] position = new float[]{
            sphere.velocity[0] * MILLIS_PER_TICK_IN_SEC + 0.5f * acceleration[0] * MILLIS_PER_TICK_IN_SEC_SQUARE,
            sphere.velocity[1] * MILLIS_PER_TICK_IN_SEC + 0.5f * acceleration[1] * MILLIS_PER_TICK_IN_SEC_SQUARE,
            sphere.velocity[2] * MILLIS_PER_TICK_IN_SEC + 0.5f * acceleration[2] * MILLIS_PER_TICK_IN_SEC_SQUARE};
        
        sphere.addPosition(position);

        //inner sphere
        float[] rotAxis = Math3D.vectorCrossProduct(position, new float[]{0, 1, 0});
        // The inner sphere turns by -2 radians per unit travelled, about an axis from
        // Math3D.vectorCrossProduct of the step and the up axis. A 0.05 step gives about -5.73
        // degrees.
        float degrees = (float) Math.toDegrees(Math3D.vectorLength(position) * (-2.0f));
        innerSphere.postRotate(degrees , rotAxis[0], rotAxis[1], rotAxis[2]);

        //collision
        if (!sphere.isFalling) {

            // Only the cell the sphere's centre is in is tested. A building's box is checked only
            // while the centre is over that building's cell type.
            switch (board.getMapType(sphere.position[0], sphere.position[2])) {
                case BoardActor.MAP_EMPTY:
                    // Once falling, the sphere is no longer tested against the map. Only its
                    // height decides the loss below.
                    sphere.isFalling = true;
                    break;
                case BoardActor.MAP_WIN:
                    // won
                    gameState = STATE_WIN;
                    testHighScore();
                    break;
                case BoardActor.MAP_BUILDING_1:
                    if (Math3D.isCollidingSphereAABB(sphere.position, sphere.radius, building_1.boundingBox)) {
                        // The sphere steps back by its last move and stops.
                        sphere.colliding();
                    }
                    break;
                 case BoardActor.MAP_BUILDING_2:
                    if (Math3D.isCollidingSphereAABB(sphere.position, sphere.radius, building_2.boundingBox)) {
                        sphere.colliding();
                    }
                    break;
                default:
                    break;
            }
        } else if (sphere.position[1] < -5) {
            // lost
            gameState = STATE_LOST;
            testHighScore();
        }
        cameraManager.update(board);
    }

    private void render(Graphics g, Graphics3D g3d) {
        // Draw the 3D scene
        g3d.bindTarget(g);
        g3d.render(world);
        g3d.releaseTarget();

        // Overlay the 2D graphics - this method is defined lower
        // in this file for clarity
        draw2D(g);
    }

    private void draw2D(Graphics g) {
        // Draw the power info
        g.setColor(0xffffff);
        // The power value is anchored to the top right corner.
        g.drawString("Power: " + power, getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
    }
}
