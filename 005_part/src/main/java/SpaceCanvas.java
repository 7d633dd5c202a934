import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Canvas that can display the contents of a Space.
 */
public class SpaceCanvas
extends GameCanvas
{
  /**
   * How many times per second we update the display.
   */
  public static final int FRAMES_PER_SECOND = 10;

  /**
   * How many clicks the input keys should move in order to turn
   * the ship by one pixel.
   */
  public static final int CLICKS_PER_PIXEL = 500;

  /**
   * How long we should wait after the last input event before
   * plotting the ship trajectory.
   */
  public static final int INPUT_DELAY = 500;


  private Space space;
  private Hashtable entityToSprite;
  private LayerManager layerManager;
  private long timebase;
  private int tick;
  Timer inputTimer;
  private TimerTask inputTask;

  private Image bgimage;
  int bgwidth, bgheight;


  /**
   * Construct a Canvas that can be used to display the specified
   * Space.
   */
  public SpaceCanvas(Space inSpace)
  {
    // Key events are still delivered to keyPressed and friends.
    super(false);

    space = inSpace;
    entityToSprite = new Hashtable();
    layerManager = new LayerManager();
    syncTick(0);

    inputTimer = new Timer();

    bgimage = null;
    try {
      bgimage = Image.createImage("/space-tile.jpg");
      bgwidth = bgimage.getWidth();
      bgheight = bgimage.getHeight();
    } catch (IOException ioe) {
      System.out.println("No background found: resuming");
      ioe.printStackTrace();
    }
  }


  /**
   * Return the current time in ticks.  We do not
   * use the Space tick directly because we need
   * to retain sub-tick information to update the
   * sprites smoothly.
   */
  public int getTick()
  {
    // Elapsed milliseconds are counted in 100 ms ticks, the same as MILLIS_PER_TICK, and the
    // remainder is dropped. For example, tick 40 with 250 ms elapsed gives 42.
    return (int)(tick + (System.currentTimeMillis() - timebase) / SpaceWar.MILLIS_PER_TICK);
  }


  /**
   * Jump to the given absolute (simulation) tick.
   */
  public void syncTick(int inTick)
  {
    tick = inTick;
    // Resetting the timebase restarts the elapsed count at zero, so getTick() returns inTick right
    // after this call.
    timebase = System.currentTimeMillis();
  }


  /**
   * Create a sprite capable of representing the given Entity.
   */
  private EntitySprite createSprite(Entity inEntity, String inImageResource)
  {
    try {
      Image image = Image.createImage(inImageResource);
      // Frames are squares with the image's height as their side, so the image must be a
      // horizontal strip whose width is a multiple of its height.
      return new EntitySprite(inEntity, getTick(), image, image.getHeight(), image.getHeight());
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }

    // Reached only when the image cannot be loaded.
    return null;
  }


  /**
   * Synchronize the Entity list in the Space and the list of
   * Sprites we are displaying.  Add any new Entities and remove
   * any disappearing ones.
   */
  private void syncSprites()
  {
    // This copy starts with every entity that has a sprite. Each one still in the Space is removed
    // below, so only entities that left the Space remain.
    Vector gone = new Vector();
    for (Enumeration e = entityToSprite.keys(); e.hasMoreElements(); )
    gone.addElement(e.nextElement());

    for (Enumeration e = space.entities(); e.hasMoreElements(); ) {
      Entity entity = (Entity)e.nextElement();

      EntitySprite sprite = (EntitySprite)entityToSprite.get(entity);
      if (sprite == null) {
        sprite = createSprite(entity, entity.getImageName());
        // Index 0 is the front of the LayerManager, so the newest entity draws on top.
        layerManager.insert(sprite, 0);
        entityToSprite.put(entity, sprite);
      }
      else {
        gone.removeElement(entity);
      }

      sprite.updatePosition(getTick());
    }

    // Their sprites are dropped, so they stop being drawn; one that comes back gets a new sprite.
    for (Enumeration e = gone.elements(); e.hasMoreElements();)
    layerManager.remove((Sprite)entityToSprite.remove(e.nextElement()));
  }


  /**
   * Actually plot a trajectory for the ship.  Called by PlotTask
   * after a delay since the last input event.
   */
  final void doPlot()
  {
    Entity focusedEntity = SpaceWar.playerEntity;
    EntitySprite sprite = (EntitySprite)entityToSprite.get(focusedEntity);
    if (sprite != null) {
      // FRAMES_PER_SECOND is 10 ticks, so this plots for the tick one second ahead at 100 ms per
      // tick.
      Plot plot = sprite.getCurrentPlot(getTick() + FRAMES_PER_SECOND);
      if (plot != null)
      space.postEventForID(plot, focusedEntity.getID());
    }
  }


  public void paint(Graphics g)
  {
    EntitySprite sprite = null;
    Entity focusedEntity = SpaceWar.playerEntity;
    if (focusedEntity != null) sprite = (EntitySprite)entityToSprite.get(focusedEntity);

    // The canvas clock is only pulled forward to the server tick, never back.
    if (SpaceWar.instance.synchronizer != null) {
      int serverTime = SpaceWar.instance.synchronizer.getTick();
      if (serverTime > getTick())
      syncTick(serverTime);
    }

    syncSprites();

    int width = getWidth();
    int height = getHeight();
    int viewx = 0, viewy = 0;
    if (sprite != null) {
      // This centres the view on the sprite's centre. With width 176, x 1000 and sprite width 16,
      // viewx is -88 + 1000 + 8 = 920.
      viewx = -width / 2 + sprite.getX() + sprite.getWidth() / 2;
      viewy = -height / 2 + sprite.getY() + sprite.getHeight() / 2;
      layerManager.setViewWindow(viewx, viewy, width, height);
    }
    else {
      layerManager.setViewWindow(0, 0, width, height);
    }

    if (bgimage != null) {
      // Tiling starts one tile before the view offset so the left and top edges stay covered. With
      // viewx 130 and a 64-pixel tile, tiles land at -66, -2, 62 and so on. A negative remainder
      // also stays covered.
      for (int x = -(viewx % bgwidth) - bgwidth; x < width; x += bgwidth)
      for (int y = -(viewy % bgheight) - bgheight; y < height; y += bgheight)
      g.drawImage(bgimage, x, y, 0);
    }
    else {
      g.setColor(0x000000);
      g.fillRect(0, 0, width, height);
    }
    layerManager.paint(g, 0, 0);
    // The view is centred on the sprite, so the HUD is drawn over the sprite's on-screen position.
    if (sprite != null)
    sprite.paintHUD(g, (getWidth() - sprite.getWidth())/2,
                       (getHeight() - sprite.getHeight())/2);
  }


  protected void keyPressed(int keyCode)
  {
    EntitySprite sprite = null;
    Entity focusedEntity = SpaceWar.playerEntity;
    if (focusedEntity != null) sprite = (EntitySprite)entityToSprite.get(focusedEntity);
    if (sprite == null) return;

    // Left and right steps are ten times the up and down steps.
    switch (getGameAction(keyCode)) {
      case Canvas.UP:
        sprite.adjustTrajectory(0, 1, getTick());
        break;
      case Canvas.DOWN:
        sprite.adjustTrajectory(0, -1, getTick());
        break;
      case Canvas.LEFT:
        sprite.adjustTrajectory(-10, 0, getTick());
        break;
      case Canvas.RIGHT:
        sprite.adjustTrajectory(10, 0, getTick());
        break;
      case Canvas.FIRE:
        onFireButton(focusedEntity);
        break;
    }

    repaint();

    // Every key restarts the delay, so doPlot runs only after INPUT_DELAY ms with no key. A
    // TimerTask cannot be scheduled twice, so a new one is made each time.
    if (inputTask != null) inputTask.cancel();
    inputTask = new PlotTask(this);
    inputTimer.schedule(inputTask, INPUT_DELAY);
  }


  protected void keyRepeated(int keyCode)
  {
    // A held key acts as repeated presses, and each one restarts the plot delay.
    keyPressed(keyCode);
  }


  protected void keyReleased(int keyCode)
  {
  }


  /**
   * Fire a shot from the given entity: posts its launch plot and
   * a later plot that ends it.
   */
  private void onFireButton(Entity inEntity)
  {
    Shot shot = new Shot();
    Plot plot = inEntity.getPositionForTick(getTick() + FRAMES_PER_SECOND);
    // The shot starts from the entity's position one second ahead, with magnitude 7.
    plot.mag = 7;
    space.postEventForID(plot, shot.getID());

    // The second event uses a new Plot instead of editing the one already posted.
    plot = new Plot(plot);
    plot.type -= 128;
    // The ending event comes 150 ticks, or 15 seconds, later. A launch at tick 210 ends at tick
    // 360.
    plot.tick += 150;
    space.postEventForID(plot, shot.getID());
  }
};
