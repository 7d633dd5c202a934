/*
 * Converts between bytes and standard Base64 text using the 64-character alphabet below, with
 * padding for partial groups. String input is encoded from its UTF-8 bytes, and decoded bytes are
 * read back as UTF-8. The byte methods do the work, turning each three bytes into four characters.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class Base64
{
  private Base64()
  {
  }

  public static String encode(String text)
  {
  try
  {
    return new String(encodeBytes(text.getBytes("UTF-8")));
   }
  catch (UnsupportedEncodingException e)
  {
    return null;
  }
  }

  static byte[] encodeBytes(byte[] data)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int i = 0;
    // Whole three-byte groups are encoded in the loop; rest, from 0 to 2, counts the trailing
    // bytes that need padding.
    int rest = data.length % 3;
    int full = data.length - rest;
    for (; i < full; i += 3)
    {
      int b1 = data[i] & 0xff;
      int b2 = data[i + 1] & 0xff;
      int b3 = data[i + 2] & 0xff;
      writeSextet(out, b1 >> 2);
      // Each 24-bit group is split into four 6-bit values, and the masks keep only the bits that
      // belong to each sextet.
      writeSextet(out, b1 << 4 & 0x3f | b2 >> 4);
      writeSextet(out, b2 << 2 & 0x3f | b3 >> 6);
      writeSextet(out, b3 & 0x3f);
    }
    // For the two bytes of Ma (77 and 97), the sextets are 19, 22 and 4 followed by one padding
    // character, giving TWE=.
    if (rest != 0)
    {
      int b1 = data[i] & 0xff;
      writeSextet(out, b1 >> 2);
      if (rest == 1)
      {
        writeSextet(out, b1 << 4 & 0x3f);
        // One trailing byte yields two characters and two padding characters, so the output length
        // stays a multiple of four.
        out.write(61);
        out.write(61);
      }
      else
      {
        int b2 = data[i + 1] & 0xff;
        writeSextet(out, b1 << 4 & 0x3f | b2 >> 4);
        writeSextet(out, b2 << 2 & 0x3f);
        out.write(61);
      }
    }
    return out.toByteArray();
  }

  static String decode(String text)
  {
    try
    {
    return new String(decodeBytes(text.getBytes("UTF-8")),"UTF-8")  ;
    }
   catch (UnsupportedEncodingException e)
   {
       return null;
   }
  }

  static byte[] decodeBytes(byte[] data)
  {
    int i = 0;
    int j = 0;
    int k = 0;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Input is read four characters at a time, so its length must be a multiple of four with no
    // line breaks, or the index runs past the end of the array.
    while (k < data.length)
    {
      j = indexOfBase64(data[(k++)]);
      i = indexOfBase64(data[(k++)]);
      out.write((byte)(j << 2 | i >> 4));
      byte b3 = data[(k++)];
      byte b4 = data[(k++)];
      // Padding in the third position means the group held one byte, padding only in the fourth
      // means two, and otherwise three bytes are written.
      if (b3 != 61)
      {
        j = i;
        i = indexOfBase64(b3);
        out.write((byte)(j << 4 | i >> 2));
        if (b4 != 61)
          out.write((byte)(indexOfBase64(b3) << 6 | indexOfBase64(b4)));
      }
    }
    return out.toByteArray();
  }

  private static int indexOfBase64(byte b)
  {
    // Linear search over the alphabet. It returns -1 for any character outside the alphabet,
    // including the padding character.
    for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".length(); ++i)
    {
      if ((byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i) == b)
        return i;
    }
    return -1;
  }

  private static void writeSextet(ByteArrayOutputStream out, int sextet)
  {
    out.write((byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(sextet));
  }
}
