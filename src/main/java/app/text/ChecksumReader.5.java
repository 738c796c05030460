package app.text;

public class ChecksumReader extends DataBuffer
{
  public long checksum()
  {
    // The value computed without an output array must match the one written into it
    int i = (int)sum(null);
    int[] written = { 0 };
    long l = sum(written);
    if (i != written[0]) {
      throw new CodedException2(null, -1,
              TextCodec.decode("",
              4607, 52, 26));
    }
    return l;
  }
}
