/*
 * Wraps one inner codec under an explicit outer tag. Encoding nests the inner encoding inside an
 * element carrying that tag. Decoding reads the outer header, then the inner value, then the tail,
 * and returns early while the inner value is incomplete so that a later call can continue.
 */
package app.text;

public class ExplicitTagNode extends BerCodec {
  public BerCodec inner = null;

  @Override
  public void encode(BerElement element) {
    BerElement childElement = new BerElement();
    this.inner.encode(childElement);
    childElement.tagByte = this.tag;
    element.append(childElement.toEncoded());
  }

  /**
   * Works like parseValue but installs the given codec as inner when none is set; an inner codec
   * that is already complete is not parsed again.
   */
  public int decodeWithDefault(byte[] input, int offset, BerCodec defaultCodec) {
    offset = super.parseValue(input, offset);
    if (this.inner == null) {
      this.inner = defaultCodec;
    }
    BerCodec child = this.inner;
    if (!child.complete) {
      offset = child.parseValue(input, offset);
      if (!this.inner.complete) {
        return offset;
      }
    }
    return decodeTail(input, offset);
  }

  public ExplicitTagNode(int explicitTag) {
    this.tag = explicitTag;
  }

  /**
   * Consumes no bytes itself; the inner value is parsed in parseValue and decodeWithDefault.
   */
  @Override
  public int decodeContent(byte[] input, int offset) {
    return offset;
  }

  @Override
  public int parseValue(byte[] input, int offset) {
    if (this.complete) {
      return offset;
    } else {
      offset = super.parseValue(input, offset);
      if (this.inner == null) {
        this.inner = new BerCodec();
      }
      offset = this.inner.parseValue(input, offset);
      if (!this.inner.complete) {
        return offset;
      } else {
        return decodeTail(input, offset);
      }
    }
  }
}
