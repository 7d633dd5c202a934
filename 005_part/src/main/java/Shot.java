public class Shot extends Entity
{
    public Shot()
    {
        super();
        entityID += TYPE_SHOT;
    }

    public Shot(long inID)
    {
        // Unlike Ship(long), the stored id is inID + TYPE_SHOT.
        super(inID + TYPE_SHOT);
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
