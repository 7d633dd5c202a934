import java.util.TimerTask;

/**
 * Task that forces the canvas to re-paint itself periodically.
 */
class RepaintTask
extends TimerTask
{
  private final SpaceWar game;


  RepaintTask(SpaceWar war) { game = war; }


  /**
   * repaint only queues a request, and paint runs later on the display thread.
   */
  public void run() { game.canvas.repaint(); }
};
