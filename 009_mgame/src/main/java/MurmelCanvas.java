import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.m3g.World;

import mgame.Game;
import mgame.ui.GameDialog;

/**
* A very simple example showing parts of Java M3G: a box Mesh that is
* colored, textured or lit depending on the game level.
*/


public class MurmelCanvas extends GameDialog implements Runnable
{
    
    private int level = 1; // 1=simple, 2=textured, 3=colors
    private int power = 100; // power remains
    private int powerPerTick = 0; // the power the user receives within each tick
    
    // M3G:
    private World world = null;
    
    // threading:
    volatile Thread gameLoop;  // loop of the thread
    private final static int MILLIS_PER_TICK = 50; // duration of one tick
    
    private boolean highScoreChecked = false;
    
    private  static final int COLOR_ALL = 0;
    private  static final int COLOR_EMISSIVE = 1;
    private  static final int COLOR_AMBIENT = 2;
    private  static final int COLOR_SPECULAR = 3;
    private  static final int COLOR_DIFFUSE = 4;
    /**
     * This must equal the highest COLOR_ constant, because update() wraps colorMode between 0 and
     * this value.
     */
    private  static final int MAX_COLOR_MODE = 4; // last enum element
    /**
     * This starts at COLOR_ALL to match the setMaterial(COLOR_ALL) call made in createLitPlane().
     */
    private int colorMode = COLOR_ALL;
    
    int ambient = 0;
    int diffuse = 0;
    int specular = 0;
    int emissive = 0;
    float shininess = 0;
    Material material = null;
    
    
    public MurmelCanvas(Game game) throws IOException
    {
        super(game);
        
        // The level must be set before init(), because createWorld() chooses the mesh and lights
        // by it.
        this.level = game.getLevel();
        
        init();        
    }
    
    private void init() throws IOException
    {
        createWorld();
        // running
        gameState = STATE_RUN;
    }
    
    protected void showNotify()
    {
        // Each showNotify starts a fresh thread. A thread left over from an earlier show stops by
        // itself, because gameLoop no longer refers to it.
        gameLoop = new Thread(this);
        gameLoop.start();
    }
    
    protected void hideNotify()
    {
        // The volatile write is seen by the running loop, which then ends after its current frame.
        gameLoop = null;
    }
    
    public void run()
    {
        // Getting the Graphics3D singleton and setting the
        // viewport once for the whole loop.
        Graphics g = getGraphics(); //TODO: wrap up in game loop
        // The viewport is taken from the canvas size once, so a later size change is not picked up
        // by this loop.
        Graphics3D g3d = Graphics3D.getInstance();
        g3d.setViewport(0, 0, getWidth(), getHeight());
        
        // A very simple game loop that renders twenty times per
        // second.
        try
        {
            long startTime;
            long timeTaken;
            Thread t = Thread.currentThread();
            
            // The loop runs only while gameLoop points at this thread. hideNotify sets it to null
            // and showNotify replaces it, so the old thread exits at its next check after
            // finishing the current frame.
            while (t == gameLoop)
            {
                startTime = System.currentTimeMillis();
                update(getKeyStates());
                render(g,g3d);
                // This copies the off-screen buffer that render() drew into onto the display.
                flushGraphics();
                
                // Check how long the rendering took and sleep for
                // however long there is left of the time reserved for
                // one frame.
                timeTaken = System.currentTimeMillis() - startTime;
                // A frame slower than the tick gets no sleep, so the loop just runs behind. For
                // example, a 30 ms frame sleeps 20 ms, which gives 20 frames per second.
                if (timeTaken < MILLIS_PER_TICK)
                {
                    try
                    {
                        Thread.sleep(MILLIS_PER_TICK - timeTaken);
                    }
                    catch (InterruptedException ex)
                    {}
                }
            }
        }
        catch(Exception e)
        {
            // an exception ended the loop: no highscore, just show the exception
            
            Alert info = new Alert("Exception", e.toString(), null, null);
            info.setTimeout(Alert.FOREVER);
            // Any exception ends the loop for good. The alert stays up until the user dismisses
            // it.
            Display.getDisplay(game.midlet).setCurrent(info);
        }
    }
    
    // game-loop tick method (is calld every 50 milliseconds):
    // called from run()
    // here the gameworld is modified, not painted
    private void update(int keyStates)
    {
        // Only level 3 has a Material, so the keys change nothing on other levels.
        if (this.level == 3)
        {
            if ((keyStates & GameCanvas.UP_PRESSED) != 0) {  // up key is pressed
                // getKeyStates() also reports keys that are held down, so a held key steps the
                // mode once per tick (0..4, wrapping around).
                colorMode = colorMode == MAX_COLOR_MODE ? 0 : colorMode + 1;
                setMaterial(colorMode);
            }
            else if ((keyStates & GameCanvas.DOWN_PRESSED) != 0) { // down key input
                colorMode = colorMode == 0 ? MAX_COLOR_MODE : colorMode - 1;
                setMaterial(colorMode);
            } //TODO: meld these two more elegantly
        }
        
        
    }
    
    
    // this  is for pure JSR-184 testing:
    // directly draw on the Graphics object from the canvas and flush it onto the screen
    //
    // called from run(), after update()
    // here the gameworld is painted, not modified
    private void render(Graphics g, Graphics3D g3d)
    {
        // Every bindTarget must be matched by releaseTarget before flushGraphics(), or the 2D
        // buffer stays bound to M3G.
        g3d.bindTarget(g);
        g3d.render(world);
        g3d.releaseTarget();
        
    }
    
    // builds the world: background, mesh for the level, camera and (level 3) lights
    private void createWorld()
    {
        // create World: 
        world = new World();

        // creation of the Background is ok here!
        Background background = new Background();
        // The value is 0xAARRGGBB, and only the blue byte is set.
        background.setColor(0x000000FF); // solid blue background
        world.setBackground(background);

        // Creating the Mesh for the current level

        Mesh plane = null;
        
        switch (this.level)
        {
            case 1: plane = createColoredPlane(); break;
            case 2: plane = createTexturedPlane(); break;
            case 3: plane = createLitPlane(); break;
            default: break;
        }

        // and lift the Plane into the World...
        world.addChild(plane);


        // configure the camera
        Camera camera = new Camera();

        // the camera is looking down from 10, 6, 12 to the origin...
        camera.setPerspective(60.0f, getWidth() / (float) getHeight(),
                0.1f, 100.0f);

        Transform cameraTransform = new Transform();
        cameraTransform.setIdentity();
        // Each post-operation is applied in the already transformed frame. The camera first moves
        // to (10,6,12), then turns 40° about Y and then -24° about X. The turns point -Z roughly
        // at the origin: atan(10/12) ≈ 40° and atan(6/15.6) ≈ 21°. Swapping the order would also
        // rotate the offset.
        cameraTransform.postTranslate(10.0f, 6.0f, 12.0f);
        cameraTransform.postRotate(40.0f, 0.0f,1.0f, 0.0f);
        cameraTransform.postRotate(-24.0f, 1.0f, 0.0f, 0.0f);

        camera.setTransform(cameraTransform);

        // then put the camera into the World...
        world.addChild(camera);
        world.setActiveCamera(camera);

        if (this.level == 3) // add lights
        {
            // Creating ambient light source
            Light lightAmbient = new Light();
            // The ambient light keeps its default color and intensity.
            lightAmbient.setMode(Light.AMBIENT);            
            
            Light light = new Light();
            light.setMode(Light.OMNI);
            light.setColor(0x00FFFFFF); // white light
            light.setIntensity(0.5f);
            // This places the omni light above the box, whose top lies at y = 1.
            light.setTranslation(0,4,0);
            world.addChild(lightAmbient);
            world.addChild(light);
        }
    }
    

    //
    // a box with colored vertices
    private Mesh createColoredPlane()
    {        
        // Creating vertices.
        short[] positionArray =
        {
            4, 1, 4,  -4, 1, 4,  4,-1, 4,   -4,-1, 4, // front
            -4, 1,-4,   4, 1,-4,  -4,-1,-4,   4,-1,-4, // back
            -4, 1, 4,  -4, 1,-4,  -4,-1, 4,  -4,-1,-4, // left
             4, 1,-4,   4, 1, 4,   4,-1,-4,   4,-1, 4, // right
             4, 1,-4,  -4, 1,-4,   4, 1, 4,  -4, 1, 4, // top
             4,-1, 4,  -4,-1, 4,   4,-1,-4,  -4,-1,-4  // bottom
        };
        
        // 72 shorts / 3 = 24 vertices with 3 components each, and 2 bytes per component fits short
        // data.
        VertexArray positionVertexArray = new VertexArray(positionArray.length / (3), 3, 2);
        positionVertexArray.set(0, positionArray.length / (3), positionArray);
        
         // Creating colors for the mesh.
        byte r = -1;
        // The value -1 is the byte 0xFF, which M3G reads as an unsigned full channel. There are 24
        // colors, four per face, one for each position.
        byte[] colorArray =
        {
            r, 0, 0,  r, 0, 0,  r, 0, 0,  r, 0, 0,
            0, 0, r,  0, 0, r,  0, 0, r,  0, 0, r,
            0, r, 0,  0, r, 0,  0, r, 0,  0, r, 0,
            r, r, 0,  r, r, 0,  r, r, 0,  r, r, 0,
            r, r, r,  r, r, r,  r, r, r,  r, r, r,
            0, r, r,  0, r, r,  0, r, r,  0, r, r
        };
        
        // create color array:
        VertexArray vertexColors = new VertexArray(colorArray.length / 3, 3, 1);
        vertexColors.set(0, colorArray.length / 3, colorArray);
        
        // Creating vertex buffer.
        VertexBuffer vertexBuffer = new VertexBuffer();
        float[] bias = {0f, 0f, 0f}; // for all axes (X,Y,Z)
        // With scale 1 and zero bias the shorts are used as they are, so the box spans -4..4 in x
        // and z and -1..1 in y.
        vertexBuffer.setPositions(positionVertexArray, 1.0f, bias); // rescale parameter = 1.0
        vertexBuffer.setColors(vertexColors);

        // Creating index buffer.
        // so there are 6 strips, each consist of 4 coordinate tupels (x,y,z):
        int[] stripLength = {4, 4, 4, 4, 4, 4};
        // Each strip has 4 vertices and yields 2 triangles, so 6 strips give 12 triangles over
        // vertices 0..23.
        int[] indices =
        {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 
            16, 17, 18, 19, 20, 21, 22, 23
        };
        
        // create TriangleStripArray object of the index array from 
        // above (triangles= vertex triplets)
        IndexBuffer indexBuffer = new TriangleStripArray(indices, stripLength);
        
        // set the PolygonMode for backface-culling
        PolygonMode polygonMode = new PolygonMode();
        // With CCW winding only triangles that appear counter-clockwise on screen are drawn, so
        // reordering a strip's vertices changes which side of a face is visible.
        polygonMode.setCulling(PolygonMode.CULL_BACK); // CULL_BACK is default
        polygonMode.setShading(PolygonMode.SHADE_SMOOTH);
        polygonMode.setWinding(PolygonMode.WINDING_CCW);
        // Two sided lighting means that the Appearance applied
        // to the front face of the stripe also is used for the
        // back.
        polygonMode.setTwoSidedLightingEnable(false);
        polygonMode.setLocalCameraLightingEnable(false);
        // Perspective correction keeps colors and texture coordinates from warping across the
        // large faces.
        polygonMode.setPerspectiveCorrectionEnable(true);
        
        
        // create Appearance
        Appearance appearance = new Appearance();
        appearance.setPolygonMode(polygonMode);
        
             
        // puting all together, the basic Node of the scene-graph:
        Mesh mesh = new Mesh(vertexBuffer, indexBuffer, appearance);
        return mesh;
    }
    

    // texturing the plane
    private Mesh createTexturedPlane()
    {        
        // Creating vertices.
        short[] positionArray =
        {
            4, 1, 4,  -4, 1, 4,  4,-1, 4,   -4,-1, 4, // front
            -4, 1,-4,   4, 1,-4,  -4,-1,-4,   4,-1,-4, // back
            -4, 1, 4,  -4, 1,-4,  -4,-1, 4,  -4,-1,-4, // left
             4, 1,-4,   4, 1, 4,   4,-1,-4,   4,-1, 4, // right
             4, 1,-4,  -4, 1,-4,   4, 1, 4,  -4, 1, 4, // top
             4,-1, 4,  -4,-1, 4,   4,-1,-4,  -4,-1,-4  // bottom
        };
        
        VertexArray positionVertexArray = new VertexArray(positionArray.length / (3), 3, 2);
        positionVertexArray.set(0, positionArray.length / (3), positionArray);
        
        // create texturs array... so each texel corresponds to a coord-tupel:
        short[] textureArray =
        {
            1, 0,  0, 0,  1, 1,   0, 1, // front
            1, 0,  0, 0,  1, 1,   0, 1, // back
            1, 0,  0 ,0,  1 , 1,  0 ,1, // left
            1, 0,  0, 0,  1, 1,   0, 1, // right
            1, 0,  0, 0,  1, 1,   0, 1, // top
            1, 0,  0, 0,  1, 1,   0, 1, // bottom
        };
        // 48 shorts / 2 = 24 texture coordinates, one per position. The values 0 and 1 map the
        // whole image onto each face.
        VertexArray textureVertexArray = new VertexArray(textureArray.length / 2, 2, 2);
        textureVertexArray.set(0, textureArray.length / 2, textureArray);     
        
        // Creating vertex buffer.
        VertexBuffer vertexBuffer = new VertexBuffer();
        float[] bias = {0f, 0f, 0f}; // for all axes (X,Y,Z)
        vertexBuffer.setPositions(positionVertexArray, 1.0f, bias); // rescale parameter = 1.0
        // A null bias means no offset, so the coordinates 0 and 1 are used as given.
        vertexBuffer.setTexCoords(0, textureVertexArray, 1.0f, null); // only texturing for first texture unit now

        // Creating index buffer.
        // so there are 6 strips, each consist of 4 coordinate tupels (x,y,z):
        int[] stripLength = {4, 4, 4, 4, 4, 4};
        int[] indices =
        {
            1, 2, 0, 3,  5, 6, 4, 7,  9, 10,8,11,  13,14,12,15,
            17,18,16,19, 21,22,20,23
        };
        
        // create TriangleStripArray with implicit indices starting at 0
        IndexBuffer indexBuffer = new TriangleStripArray(0, stripLength);
        
        // set the PolygonMode for backface-culling
        PolygonMode polygonMode = new PolygonMode();
        polygonMode.setCulling(PolygonMode.CULL_BACK); // CULL_BACK is default
        polygonMode.setShading(PolygonMode.SHADE_SMOOTH);
        polygonMode.setWinding(PolygonMode.WINDING_CCW);
        // Two sided lighting means that the Appearance applied
        // to the front face of the stripe also is used for the
        // back.
        polygonMode.setTwoSidedLightingEnable(false);
        polygonMode.setLocalCameraLightingEnable(false);
        polygonMode.setPerspectiveCorrectionEnable(true);
        
        // get image:
        Image image = null;
        try
        {
            // The leading slash resolves the path from the root of the JAR. If loading fails,
            // image stays null and is passed on to Image2D.
            image = Image.createImage("/texture.png");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // create 2D Texture 
        Image2D image2D = new Image2D(Image2D.RGB, image);
        Texture2D texture = new Texture2D(image2D);
 
        // Setting the texture  parameters
	texture.setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_NEAREST);
	// Clamping repeats the edge texels only for coordinates outside 0..1, and all coordinates here
	// lie inside that range.
	texture.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
	// Modulate multiplies each texel by the vertex color. This buffer sets no colors, so its
	// default color applies.
	texture.setBlending(Texture2D.FUNC_MODULATE);
        
        // create Appearance
        Appearance appearance = new Appearance();
        appearance.setPolygonMode(polygonMode);
        appearance.setTexture(0, texture);
        
             
        // puting all together, the basic Node of the scene-graph:
        Mesh mesh = new Mesh(vertexBuffer, indexBuffer, appearance);
        return mesh;
    }
    
    private void setMaterial(int colorMode)
    {
        // 3355443 is 0x333333, a dark gray with 0x33 in each channel, and 16777215 is 0xFFFFFF,
        // white.
        final int ambientConst = 3355443;
        final int diffuseConst = 16777215;
        final int specularConst = 16777215;
        final int emissiveConst = 3355443;
        // M3G accepts shininess from 0 to 128.
        final float shininessConst = 15;
        
        // default values:
        ambient = 0;
        diffuse = 0;
        specular = 0;
        emissive = 0;
        shininess = 0;
        
        // set value according to colorModes:
        switch (colorMode)
        {
            
            case COLOR_ALL:
                ambient = ambientConst;
                diffuse = diffuseConst;
                emissive = emissiveConst;
                specular = specularConst;
                shininess = shininessConst;
                break;
            case COLOR_EMISSIVE: emissive = emissiveConst; break;
            case COLOR_AMBIENT: ambient = ambientConst;
                break;
            case COLOR_SPECULAR: specular = diffuseConst; shininess = shininessConst; break;
            case COLOR_DIFFUSE: diffuse = diffuseConst; break;
                
        }
        
        // material is null until createLitPlane() stores it. The first call from createLitPlane() only
        // fills the fields, which are then copied into the new Material by hand.
        if (material != null)
        {
            material.setColor(Material.AMBIENT, ambient);
            material.setColor(Material.DIFFUSE, diffuse);
            material.setColor(Material.SPECULAR, specular);
            material.setColor(Material.EMISSIVE, emissive);
            material.setShininess(shininess);
        }
    }
    
    // adding lights and normals and coloring everything
    private Mesh createLitPlane()
    {        
        // Creating vertices.
        short[] positionArray =
        {
            4, 1, 4,  -4, 1, 4,  4,-1, 4,   -4,-1, 4, // front
            -4, 1,-4,   4, 1,-4,  -4,-1,-4,   4,-1,-4, // back
            -4, 1, 4,  -4, 1,-4,  -4,-1, 4,  -4,-1,-4, // left
             4, 1,-4,   4, 1, 4,   4,-1,-4,   4,-1, 4, // right
             4, 1,-4,  -4, 1,-4,   4, 1, 4,  -4, 1, 4, // top
             4,-1, 4,  -4,-1, 4,   4,-1,-4,  -4,-1,-4  // bottom
        };
        
        VertexArray positionVertexArray = new VertexArray(positionArray.length / (3), 3, 2);
        positionVertexArray.set(0, positionArray.length / (3), positionArray);
        
        // create normals array... so each normal corresponds to a vertex:
        final byte p = 127;
        final byte n = -127;
        final byte o = 0;
        byte[] normalArray =
        {
            o, o, p, o, o, p, o, o, p, o, o, p, // front
            o, o, n, o, o, n, o, o, n, o, o, n, // back
            n, o, o,  n, o, o,  n, o, o,  n, o, o, // left
            p, o, o,  p, o, o,  p, o, o,  p, o, o, // right
            o, p, o,  o, p, o,  o, p, o,  o, p, o, // top
            o, n, o,  o, n, o,  o, n, o,  o, n, o  // bottom
        };
        
        // 72 bytes / 3 = 24 normals, matching the 24 positions.
        VertexArray normalVertexArray = new VertexArray(normalArray.length / 3, 3, 1);
        normalVertexArray.set(0, normalArray.length / 3, normalArray);     
        
        // Creating vertex buffer.
        VertexBuffer vertexBuffer = new VertexBuffer();
        float[] bias = {0f, 0f, 0f}; // for all axes (X,Y,Z)
        vertexBuffer.setPositions(positionVertexArray, 1.0f, bias); // rescale parameter = 1.0
        vertexBuffer.setNormals(normalVertexArray);

        // Creating index buffer.
        // so there are 6 strips, each consist of 4 coordinate tupels (x,y,z):
        int[] stripLength = {4, 4, 4, 4, 4, 4};
        int[] indices =
        {
            1, 2, 0, 3,  5, 6, 4, 7,  9, 10,8,11,  13,14,12,15,
            17,18,16,19, 21,22,20,23
        };
        
        // create TriangleStripArray with implicit indices starting at 0
        IndexBuffer indexBuffer = new TriangleStripArray(0, stripLength);
        
        // set the PolygonMode for backface-culling
        PolygonMode polygonMode = new PolygonMode();
        polygonMode.setCulling(PolygonMode.CULL_BACK); // CULL_BACK is default
        polygonMode.setShading(PolygonMode.SHADE_SMOOTH);
        polygonMode.setWinding(PolygonMode.WINDING_CCW);
        // Two sided lighting means that the Appearance applied
        // to the front face of the stripe also is used for the
        // back.
        polygonMode.setTwoSidedLightingEnable(false);
        polygonMode.setLocalCameraLightingEnable(false);
        polygonMode.setPerspectiveCorrectionEnable(true);
        
        // create material
        Material material = new Material(); // is white without color support
        // With tracking off, lighting uses the Material's colors rather than per-vertex colors.
        material.setVertexColorTrackingEnable(false);
        
        // set colors:
        this.setMaterial(COLOR_ALL);
        // set color attributes for the material:
        material.setColor(Material.AMBIENT, ambient);
        material.setColor(Material.DIFFUSE, diffuse);
        material.setColor(Material.SPECULAR, specular);
        material.setColor(Material.EMISSIVE, emissive);
        material.setShininess(shininess);
        // This is kept so that update() can recolor the mesh later through setMaterial().
        this.material = material;
        
        // create Appearance
        Appearance appearance = new Appearance();
        appearance.setPolygonMode(polygonMode);
        // Lighting only applies when the Appearance has a Material, so without it the lights would
        // not affect the mesh.
        appearance.setMaterial(material);
        
        // create mesh:
        Mesh mesh = new Mesh(vertexBuffer, indexBuffer, appearance);
        return mesh;
    }
    
}
