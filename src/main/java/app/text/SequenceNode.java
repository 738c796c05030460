/*
 * Encodes and decodes a SEQUENCE made of an object-identifier header followed by a body of any
 * tag. Decoding returns early at the header or the body while either is incomplete.
 */
package app.text;

public class SequenceNode extends BerCodec {
  public BaseRecord header = new BaseRecord();
  public BerCodec body;

  public SequenceNode() {
    this.body = new BerCodec();
    this.tag = 48;
    this.body.setStrict(false);
  }

  @Override
  public int decodeContent(byte[] input, int offset) {
    offset = this.header.parseValue(input, offset);
    if (!this.header.complete) {
      return offset;
    }
    offset = this.body.parseValue(input, offset);
    if (!this.body.complete) {
      return offset;
    }
    // Records the body's actual tag, so the body carries the tag it was read with.
    this.body.tag = this.body.firstByte;
    return decodeTail(input, offset);
  }

  @Override
  public void encode(BerElement element) {
    BerElement childElement = new BerElement();
    // Tag 6 is the BER OBJECT IDENTIFIER tag; the header value is first converted into integers.
    childElement.writeTaggedBytes(BerElement.parseIntegers(this.header.value), 6);
    this.body.encode(childElement);
    childElement.tagByte = 48;
    element.append(childElement.toEncoded());
  }
}
