package app.text;

public class ChecksumReader extends BaseCodec
{
  public ChecksumReader() {}
  
  /* Byte count of the variable-length encoding of value (1, 2, 4 or 8), or -1 if it does not fit. */
  public static int encodedLength(long value)
  {
    if (value < 0L) {
      throw new CodedException2(null, -1, ThreeDsUtils.decodeString("",

        4453, 41, 114) + value);
    }
    if (value <= 63L) {
      return 1;
    }
    if (value <= 16383L) {
      return 2;
    }
    if (value <= 1073741823L) {
      return 4;
    }
    if (value <= 4611686018427387903L) {
      return 8;
    }
    return -1;
  }
}
