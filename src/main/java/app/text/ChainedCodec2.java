package app.text;

public class ChainedCodec2 extends BerCodec
{
  public ByteAccumulator header= new ByteAccumulator();
  public DerOctetString body= new DerOctetString();

  /**
   * Creates a new ChainedCodec object.
   */
  public ChainedCodec2()
  {
    this.tag = 48;
  }

  /**
   * Decodes the header, then the body, then the rest; returns the
   * current offset early while a part is still incomplete.
   */
  @Override
  public int decodeContent(byte[] data, int offset)
  {
    offset= header.accumulate( data, offset );
    if (!header.complete) return offset;

    offset= body.parseValue(data,offset);
    if (!body.complete) return offset;

    return decodeRest(data,offset);
  }

  @Override
  public void encodeTo(BerElement target)
  {
    BerElement element= new BerElement();
    if (header.buffer != null) element.setContent( header.buffer );
    else header.reader.readInto(element);
    body.encodeTo(element);
    element.tagByte= tag;
    target.setContent( element.toEncoded() );
  }
}
