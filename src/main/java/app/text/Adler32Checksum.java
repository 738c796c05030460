/*
 * Computes an Adler-32 checksum incrementally. update folds bytes into s1 and s2, and each stays
 * below 65521, so data may arrive in several chunks before getValue or getDigestBytes reads the
 * result.
 */
package app.text;

public class Adler32Checksum 
{
    private static final int MODULO = 65521;
    public int s1;
    public int s2;

    /////////////////////////////
    public Adler32Checksum()
    {
        s1 = 1;
        s2 = 0;
    }

  /////////////////////////
  public long getValue() 
  {
    // s2 fills the high 16 bits and s1 the low 16; e.g. s1=3, s2=5 gives 0x00050003.
    long localVal = (long) s2 << 16;
    localVal += s1;

    return localVal;
  }

  ///////////////////////////////////////
  public void update(byte[] data, int offset, int length)
  {
    for (int i = offset; i < offset + length; ++i)
    {
      s1 += (data[i] & 0xFF);
      s1 = s1 % MODULO;
      s2 += s1;
      s2 = s2 % MODULO;
    }
  } // update

  /////////////////////////////////////
  public byte[] getDigestBytes()
  {
    byte[] digestBytes;
    long value = getValue();
    digestBytes = new byte[4];
    for (int i = 0; i < 4; i++)
    {
      final int bits = 8 * (3 - i);
      digestBytes[i] = (byte) ((value >> bits) & 0xFF);
    }
    return digestBytes;
  } // getDigestBytes
} // Adler32Checksum
