/*
 * Shows one Entity as a rotating Sprite with a heading and speed HUD, and holds the target course
 * being steered toward. updatePosition copies a tick's Plot into the plot field and sets
 * visibility, position, frame and transform from it. adjustTrajectory moves the targets tdir and
 * tmag, getCurrentPlot packs them into an outgoing Plot, and paintHUD draws both. adjustTrajectory
 * and paintHUD read plot.dir, so a non-null plot must be stored first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

public class EntitySprite extends Sprite
{
    private static final int DIR_INCREMENT = 10;
    private static final int MAG_INCREMENT = 100;

    private Entity entity;
    private short tdir; //trajectory
    private short tmag;
    private Plot plot; //last known trajectory

    public EntitySprite(
        Entity inEntity,
        int tick,
        Image image,
        int frameWidth,
        int frameHeight)
    {
        super(image, frameWidth, frameHeight);
        defineReferencePixel(frameWidth / 2, frameHeight / 2);

        entity = inEntity;
        tmag = Entity.NIL;
        tdir = Entity.NIL;

        // This local shadows the field; the field is set only through updatePosition below, so it
        // stays null here when plot is null.
        Plot plot = entity.getPositionForTick(tick);

        if (plot != null)
        {
            if (plot.tdir != Entity.NIL)
                tdir = plot.tdir;
            if (plot.tmag != Entity.NIL)
                tmag = plot.tmag;
            updatePosition(plot);
        }
    }

    public void adjustTrajectory(int dir, int mag, int tick)
    {
        // Targets still NIL (a plot without them) start from the last known heading and speed;
        // adding to NIL turned the first RIGHT into 2 degrees and the first UP into speed 0.
        if (tdir == Entity.NIL) tdir = plot.dir;
        if (tmag == Entity.NIL) tmag = plot.mag;
        // Java's % keeps the sign: tdir 5 with dir -10 gives -5, which getCurrentPlot maps to 355.
        tdir = (short)((tdir + dir) % 360);
        tmag += (short)mag;
        // For a Ship the limits are 0 to 5, so tmag 5 plus 1 stays 5.
        tmag = (short)Math.max(Math.min(tmag, entity.getMagnitudeMax(tick)),
            entity.getMagnitudeMin(tick));
    }

    public void updatePosition(int tick)
    {
        updatePosition(entity.getPositionForTick(tick));
    }

    public void updatePosition(Plot inPlot)
    {
        plot = inPlot;

        if (plot == null || (plot.type & Plot.TYPE_EXIT) != 0)
        {
            setVisible(false);
        }
        else
        {
            setVisible(true);
            // Converts clicks to pixels; this places the sprite's upper-left corner, not its
            // centred reference pixel.
            setPosition(plot.x / SpaceCanvas.CLICKS_PER_PIXEL, plot.y / SpaceCanvas.CLICKS_PER_PIXEL);

            int frame = plot.dir;
            // For dir 135, 45 / 10 picks frame 4 and 135 / 90 = 1 picks TRANS_NONE; a dir of 360
            // or more matches no case and keeps the previous transform.
            setFrame(frame % 90 / DIR_INCREMENT);

            switch (frame / 90)
            {
                case 0: setTransform(TRANS_ROT270); break;
                case 1: setTransform(TRANS_NONE); break;
                case 2: setTransform(TRANS_ROT90); break;
                case 3: setTransform(TRANS_ROT180); break;
            }
        }
    }

    public Plot getCurrentPlot(int tick)
    {
        Plot p = entity.getPositionForTick(tick);

        // null means nothing to report: no position yet, no target chosen yet, or the targets are
        // already reached.
        if (p == null || (tdir == Entity.NIL && tmag == Entity.NIL) || (p.mag == tmag && p.dir == tdir))
        {
            return null;
        }
        else
        {
            Plot result = new Plot(p);

            result.tick = tick;
            result.tdir = (short)((tdir + 360) % 360);
            result.tmag = tmag;

            return result;
        }
    }

    public void paintHUD(Graphics g, int x, int y)
    {
        int dir = plot.dir;

        if (tdir != Entity.NIL)
        {
            // Wrapping into -180..180 makes the arc show the shorter turn: dir 350 and tdir 10
            // give -20.
            int diff = dir - tdir;
            if (diff < -180) diff += 360;
            else if (diff > 180) diff -= 360;
            g.setColor(0x004040FF);
            // drawArc counts degrees counterclockwise from 3 o'clock, so 360 - dir + 90 puts
            // heading 0 at 12 o'clock and heading 90 at 3 o'clock.
            g.drawArc(x - 10, y - 10, getWidth() + 20, getHeight() + 20, 360 - dir + 90, diff);
        }

        if (tmag != Entity.NIL)
        {
            int diff = tmag - plot.mag;

            if (diff > 0) //accelerating
            {
                g.setColor(0x00008000);
                // One 30-degree ring per unit of speed gap, each 2 pixels further out: tmag 5 over
                // mag 2 draws three rings ahead of the heading.
                for (int i = 0; i < diff; ++i)
                {
                    g.drawArc(
                        x - 12 - 2 * i,
                        y - 12 - 2 * i,
                        getWidth() + 24 + 4 * i,
                        getHeight() + 24 + 4 * i,
                        360 - dir + 90 - 15,
                        30);
                }
            }
            else if (diff < 0) //decelerating
            {
                g.setColor(0x00800000);
                for (int i = 0; i < -diff; ++i)
                {
                    g.drawArc(
                        x - 12 - 2 * i,
                        y - 12 - 2 * i,
                        getWidth() + 24 + 4 * i,
                        getHeight() + 24 + 4 * i,
                        360 - dir + 90 + 180 - 15,
                        30);
                }
            }
        }

        g.setColor(0x00808080);

        // With drawHUDArc's offsets, start 45 centres an arc on the heading, 135 on its right, 225
        // behind and 315 on its left.
        drawHUDArc(g, x, y, dir, 3, 45, 80);
        drawHUDArc(g, x, y, dir, 2, 45, 80);
        drawHUDArc(g, x, y, dir, 1, 45, 80);

        drawHUDArc(g, x, y, dir, 2, 135, 80);
        drawHUDArc(g, x, y, dir, 1, 135, 80);

        drawHUDArc(g, x, y, dir, 1, 225, 80);

        drawHUDArc(g, x, y, dir, 2, 315, 80);
        drawHUDArc(g, x, y, dir, 1, 315, 80);
    }

    /**
     * Each dist step widens the box by 2 pixels per side; the +5 with an 80-degree length leaves
     * 10-degree gaps between neighbouring arcs.
     */
    private void drawHUDArc(Graphics g, int x, int y, int dir, int dist, int start, int length)
    {
        g.drawArc(
            x - dist * 2,
            y - dist * 2,
            getWidth() + dist * 4,
            getHeight() + dist * 4,
            360 - dir + 90 + 5 - start,
            length);
    }
}
