import java.util.TimerTask;

/**
 * Task that plots a ship trajectory.
 */
class PlotTask
extends TimerTask
{
  private final SpaceCanvas spaceCanvas;


  PlotTask(SpaceCanvas canvas) { spaceCanvas = canvas; }


  /**
   * This runs on the Timer's thread, not the display thread.
   */
  public void run() { spaceCanvas.doPlot(); }
};
