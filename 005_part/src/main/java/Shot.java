public class Shot extends Entity
{
    public Shot()
    {
        super();
        entityID += TYPE_SHOT;
    }

    public Shot(long inID)
    {
        // As in Ship(long), the id is kept as given: it already carries TYPE_SHOT, and adding it
        // again stored a received shot under another id than its plots name.
        super(inID);
    }

    public int getSize(int tick)
    {
        return 10;
    }

    /**
     * Zero deltas mean a shot never turns or changes speed once plotted.
     */
    public short getDirectionDelta(int tick)
    {
        return 0;
    }

    public short getMagnitudeDelta(int tick)
    {
        return 0;
    }

    public short getMagnitudeMax(int tick)
    {
        return 10;
    }

    public short getMagnitudeMin(int tick)
    {
        return 1;
    }

    public String getImageName()
    {
        return "/shot-20.png";
    }
}
