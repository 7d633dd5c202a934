/**
 * Holds one entity's state at a tick (position, heading, speed, target heading and speed, a type
 * flag, seven status bytes and a 64-bit target value) and converts it to and from a fixed 44-byte
 * big-endian record. New Plots start with x, y, dir, mag, tdir and tmag at Entity.NIL; the
 * byte-array constructor fills them through fromBytes. toBytes and fromBytes walk the same field
 * order, so a field added or moved must change both together.
 */
public class Plot
{
    /**
     * Zero, so a Plot whose type is never set is an ordinary plot with no exit bit.
     */
    public static final byte TYPE_PLOT = 0x00;
    /**
     * As a byte this is -128; masking a type with it (in Entity, Space and EntitySprite) tests this
     * bit after sign extension.
     */
    public static final byte TYPE_EXIT = (byte)0x80;

    //remote info
    public byte type;
    public int tick = 0;
    /**
     * These seven status bytes travel as raw single bytes, copied without conversion.
     */
    public byte damage;
    public byte front;
    public byte left;
    public byte right;
    public byte rear;
    public byte torpA;
    public byte torpB;

    //x,y plot
    public int x;
    public int y;
    /**
     * These are shorts, yet each is sent as four bytes: toBytes shifts the sign-extended int, so a
     * negative value fills the top two bytes with 0xFF.
     */
    public short dir;
    public short mag;

    public short tdir;
    public short tmag = Entity.NIL;

    //application event
    public long target;

    /**
     * tick stays 0, and type, the status bytes and target stay 0.
     */
    public Plot()
    {
        tdir = Entity.NIL;
        mag = Entity.NIL;
        dir = Entity.NIL;
        y = Entity.NIL;
        x = Entity.NIL;
    }

    public Plot(Plot inPlot)
    {
        this();

        tick    = inPlot.tick;
        x       = inPlot.x;
        y       = inPlot.y;
        dir     = inPlot.dir;
        mag     = inPlot.mag;
        tdir    = inPlot.tdir;
        tmag    = inPlot.tmag;

        damage  = inPlot.damage;
        front   = inPlot.front;
        left    = inPlot.left;
        right   = inPlot.right;
        rear    = inPlot.rear;
        torpA   = inPlot.torpA;
        torpB   = inPlot.torpB;

        type    = inPlot.type;
        target  = inPlot.target;
    }

    public Plot(byte[] bytes)
    {
        this();
        // bytes must hold at least 44 entries or fromBytes throws ArrayIndexOutOfBoundsException;
        // anything past index 43 is ignored.
        fromBytes(bytes);
    }

    public String toString()
    {
        // Leaves out type and the status bytes.
        return "[PLOT:" + tick + "::"+x + ":" + y + "::" + dir + ":" + mag
            + "::" + tdir + ":" + tmag + ":" + Long.toString(target) + "]";
    }

    public byte[] toBytes() //44
    {
        // Layout: type at 0, tick 1-4, status bytes 5-11, x 12-15, y 16-19, dir 20-23, mag 24-27,
        // tdir 28-31, tmag 32-35, target 36-43, each multibyte value most significant byte first.
        byte[] bytes = new byte[44];

        int i = 0;

        bytes[i++] = type;

        bytes[i++] = (byte)(0x000000FF & (tick >> 24));
        bytes[i++] = (byte)(0x000000FF & (tick >> 16));
        bytes[i++] = (byte)(0x000000FF & (tick >> 8));
        bytes[i++] = (byte)(0x000000FF &  tick);

        bytes[i++] = damage;
        bytes[i++] = front;
        bytes[i++] = left;
        bytes[i++] = right;
        bytes[i++] = rear;
        bytes[i++] = torpA;
        bytes[i++] = torpB;

        bytes[i++] = (byte)(0x000000FF & (x >> 24));
        bytes[i++] = (byte)(0x000000FF & (x >> 16));
        bytes[i++] = (byte)(0x000000FF & (x >> 8));
        bytes[i++] = (byte)(0x000000FF &  x);

        bytes[i++] = (byte)(0x000000FF & (y >> 24));
        bytes[i++] = (byte)(0x000000FF & (y >> 16));
        bytes[i++] = (byte)(0x000000FF & (y >> 8));
        bytes[i++] = (byte)(0x000000FF &  y);

        bytes[i++] = (byte)(0x000000FF & (dir >> 24));
        bytes[i++] = (byte)(0x000000FF & (dir >> 16));
        bytes[i++] = (byte)(0x000000FF & (dir >> 8));
        bytes[i++] = (byte)(0x000000FF &  dir);

        bytes[i++] = (byte)(0x000000FF & (mag >> 24));
        bytes[i++] = (byte)(0x000000FF & (mag >> 16));
        bytes[i++] = (byte)(0x000000FF & (mag >> 8));
        bytes[i++] = (byte)(0x000000FF &  mag);

        bytes[i++] = (byte)(0x000000FF & (tdir >> 24));
        bytes[i++] = (byte)(0x000000FF & (tdir >> 16));
        bytes[i++] = (byte)(0x000000FF & (tdir >> 8));
        bytes[i++] = (byte)(0x000000FF &  tdir);

        bytes[i++] = (byte)(0x000000FF & (tmag >> 24));
        bytes[i++] = (byte)(0x000000FF & (tmag >> 16));
        bytes[i++] = (byte)(0x000000FF & (tmag >> 8));
        bytes[i++] = (byte)(0x000000FF &  tmag);

        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 56));
        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 48));
        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 40));
        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 32));
        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 24));
        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 16));
        bytes[i++] = (byte)(0x00000000000000FFL & (target >> 8));
        bytes[i++] = (byte)(0x00000000000000FFL &  target);

        return bytes;
    }

    public void fromBytes(byte[] bytes)
    {
        int i = 0;

        type = bytes[i++];

        // The += steps below start from the field's current value, so zeroing is what lets
        // fromBytes refill a Plot that already holds data, as main's reuse run does.
        tick = 0; //should be unnecessary
        // The masked, shifted bytes never overlap, so adding them equals OR-ing them, even when
        // the top byte makes the int negative.
        tick += (0x000000FF & bytes[i++]) << 24;
        tick += (0x000000FF & bytes[i++]) << 16;
        tick += (0x000000FF & bytes[i++]) << 8;
        tick += (0x000000FF & bytes[i++]);

        damage = bytes[i++];
        front = bytes[i++];
        left = bytes[i++];
        right = bytes[i++];
        rear = bytes[i++];
        torpA = bytes[i++];
        torpB = bytes[i++];

        x = 0;
        x += (0x000000FF & bytes[i++]) << 24;
        x += (0x000000FF & bytes[i++]) << 16;
        x += (0x000000FF & bytes[i++]) << 8;
        x += (0x000000FF & bytes[i++]);

        y = 0;
        y += (0x000000FF & bytes[i++]) << 24;
        y += (0x000000FF & bytes[i++]) << 16;
        y += (0x000000FF & bytes[i++]) << 8;
        y += (0x000000FF & bytes[i++]);

        dir = 0;
        // Compound += casts each sum back to short, dropping the upper two bytes: for dir -2 (FF
        // FF FF FE) the first two steps leave 0, 0xFF00 then gives -256 and 0xFE brings it to -2.
        dir += (0x000000FF & bytes[i++]) << 24;
        dir += (0x000000FF & bytes[i++]) << 16;
        dir += (0x000000FF & bytes[i++]) << 8;
        dir += (0x000000FF & bytes[i++]);

        mag = 0;
        mag += (0x000000FF & bytes[i++]) << 24;
        mag += (0x000000FF & bytes[i++]) << 16;
        mag += (0x000000FF & bytes[i++]) << 8;
        mag += (0x000000FF & bytes[i++]);

        tdir = 0;
        tdir += (0x000000FF & bytes[i++]) << 24;
        tdir += (0x000000FF & bytes[i++]) << 16;
        tdir += (0x000000FF & bytes[i++]) << 8;
        tdir += (0x000000FF & bytes[i++]);

        tmag = 0;
        tmag += (0x000000FF & bytes[i++]) << 24;
        tmag += (0x000000FF & bytes[i++]) << 16;
        tmag += (0x000000FF & bytes[i++]) << 8;
        tmag += (0x000000FF & bytes[i++]);

        target = 0;
        // The mask is a long so each byte is widened before shifting; an int shifted by 32 or more
        // would use only the low five bits of the count.
        target += (0x00000000000000FFL & bytes[i++]) << 56;
        target += (0x00000000000000FFL & bytes[i++]) << 48;
        target += (0x00000000000000FFL & bytes[i++]) << 40;
        target += (0x00000000000000FFL & bytes[i++]) << 32;
        target += (0x00000000000000FFL & bytes[i++]) << 24;
        target += (0x00000000000000FFL & bytes[i++]) << 16;
        target += (0x00000000000000FFL & bytes[i++]) << 8;
        target += (0x00000000000000FFL & bytes[i++]);
    }

    public static void main(String[] argv)
    {
        Plot plot = new Plot();
        // Values one step in from each limit exercise the top byte and sign handling of every
        // width.
        plot.tick   = Integer.MAX_VALUE-1;
        plot.x      = Integer.MAX_VALUE-1;
        plot.y      = Integer.MIN_VALUE+1;
        plot.dir    = Short.MAX_VALUE-1;
        plot.mag    = Short.MIN_VALUE+1;
        plot.tdir    = Short.MAX_VALUE-1;
        plot.tmag    = Short.MIN_VALUE+1;
        plot.target = Long.MAX_VALUE-1;

        System.out.println(plot);
        System.out.println();

        byte[] bytes = plot.toBytes();

        System.out.println("result: ");
        Plot result = new Plot();
        result.fromBytes(bytes);
        System.out.println(result);

        System.out.println(Integer.toString(result.tick));
        System.out.println(Integer.toString(result.x));
        System.out.println(Integer.toString(result.y));
        System.out.println(Integer.toString(result.dir));
        System.out.println(Integer.toString(result.mag));
        System.out.println(Integer.toString(result.tdir));
        System.out.println(Integer.toString(result.tmag));
        System.out.println(Long.toString(result.target));
        System.out.println();

        System.out.println("reuse: ");
        // Decoding into an object that already holds these values checks that fromBytes overwrites
        // rather than accumulates.
        plot.fromBytes(bytes);
        System.out.println(plot);
        System.out.println(Integer.toString(plot.tick));
        System.out.println(Integer.toString(plot.x));
        System.out.println(Integer.toString(plot.y));
        System.out.println(Integer.toString(plot.dir));
        System.out.println(Integer.toString(plot.mag));
        System.out.println(Integer.toString(plot.tdir));
        System.out.println(Integer.toString(plot.tmag));
        System.out.println(Long.toString(plot.target));
        System.out.println();
    }
}
