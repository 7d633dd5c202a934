/*
 * Frames a typed payload for one channel as a fixed 20-byte header followed by the payload bytes.
 * write builds the whole frame in memory and sends it, while read parses the same layout from a
 * stream, checking the leading marker value and the length before filling the payload.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

final  class Packet
{
  byte type;
  char channel;
  private int length;
  byte[] payload;
  private int bytesRead;
  Packet(int ch, int ty, byte[] pay)
  {
    channel = (char)ch;
    type    = (byte)ty;
    payload = pay;
    length  = payload.length;
  }

  Packet()
  {
  }

  final void read(InputStream in)
    throws IOException
  {
    // Counts the header and payload bytes consumed by this read.
    bytesRead = 0;

    {
      final int i = readInt(in,4);
      // packet header magic
      if (i != 1397575490)
      {
        throw new EOFException("corrupt packet [" + i + "]");
      }
    }
    // Skips the byte that write always sends as 0. The two 4-byte fields after the channel are
    // skipped in the same way.
    in.read();
    type = (byte)in.read();
    // readInt fills the int from the top byte down, so a 2-byte read leaves the value in the high
    // half. Bytes 0x01 0x02 give 0x01020000, and the unsigned shift yields channel 0x0102.
    channel = (char)(readInt(in,2) >>> 16);
    readInt(in,4);
    readInt(in,4);
    length = readInt(in,4);
    // Because the value is built big-endian, a first length byte of 0x80 or more gives a negative
    // int, which is rejected before any payload is read.
    if (length < 0)
    {
      throw new EOFException("corrupt packet length [" + length + "]");
    }
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    for (int i = 0; i < length; i++)
    {
        final int n = in.read();
        if (n == - 1)
        {
                // A stream that ends early fails with the count reached rather than returning a
                // short payload.
                throw new IOException("Expected:" + length + " actual:" + i);
        }
      bytesRead++;
      bos.write(n);
    }
    payload = bos.toByteArray();
  }

  private int readInt(InputStream in, int numBytes)
    throws IOException
  {
    int ret = 0;

    for (int i = 0; i < numBytes; i++)
    {
        final int n = in.read();
        if (n == - 1)
        {
                throw new IOException("Expected: " + numBytes + " actual:" + i);
        }
      // Byte i is shifted left by 24, 16, 8 and then 0 bits, so four bytes read as a big-endian
      // int.
      ret |= n << ((3 - i) << 3);
      bytesRead++;
    }
    return ret;
  }

  final void write(DataOutputStream out)
    throws IOException
  {
    final ByteArrayOutputStream bos       = new ByteArrayOutputStream();
    final DataOutputStream dos      = new DataOutputStream(bos);
    final byte[] buf;

    // packet header magic
    dos.writeInt(1397575490);
    dos.write(0);
    dos.write(type);
    dos.writeChar(channel);
    dos.writeInt(0);
    dos.writeInt(0);
    dos.writeInt(length);
    dos.write(payload, 0, length);
    dos.flush();
    buf = bos.toByteArray();
    // Sends the complete frame with a single write call and then flushes.
    out.write(buf, 0, buf.length);
    out.flush();
  }
}
