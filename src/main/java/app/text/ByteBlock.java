package app.text;

/** byte array container */
public class ByteBlock extends BerCodec
{
  //~ Constructors -----------------------------------------------------------

  /*
  * Creates a new ByteBlock object.
  */
  public ByteBlock()
  {
    super();
    tag = 4;
  }

  /*
  * Creates a new ByteBlock object.
  */
  public ByteBlock(byte[] q)
  {
    super();
    tag = 4;
    data = q;
  }

  //~ Methods ----------------------------------------------------------------

  /**
   * Adds raw byte array to the encoder.
   *
   * @param buf encoder to update
   */
  @Override
  public void encode(BerElement buf)
  {
    buf.writeTaggedBytes(data,tag);
  }
}
