/**
 * The model for a ship.
 * @see Entity
 */
public class Ship extends Entity
{
    public Ship()
    {
        super();
        // Only a new ship adds TYPE_SHIP to its id; Ship(long) keeps a received id as it is, since
        // Space picks Ship by that bit.
        entityID += TYPE_SHIP;
    }

    public Ship(long inID)
    {
        super(inID);
    }

    public int getSize(int tick) {
        return 10;
    }

    public short getDirectionDelta(int tick) {
        return 2;
    }

    public short getMagnitudeDelta(int tick) {
        return 1;
    }

    public short getMagnitudeMax(int tick) {
        return 5;
    }

    public short getMagnitudeMin(int tick) {
        return 0;
    }
}
