/*
 * Decodes a BER constructed value as an ordered list of child codecs that newChild supplies. It
 * can stop partway through a child and resume when called again with more input. The node finishes
 * on an end-of-contents marker in indefinite form, or, in definite form, once the children's
 * summed sizes reach the declared content length.
 */
package app.text;

import java.util.Vector;

public abstract class ConstructedNode extends BerCodec {
  /**
   * Running sum of the header plus content sizes of finished children; in definite form it is
   * compared with contentLength to end the value.
   */
  public int totalLength = 0;
  
  public Vector children = new Vector();

  public BerCodec getChild(int index) {
    return (BerCodec)this.children.get(index);
  }
  
  public ConstructedNode() {
    // 49 is the universal SET tag with the constructed bit set; subclasses such as SequenceOfNode
    // override it.
    this.tag = 49;
  }
  
  @Override
  public int decodeContent(byte[] input, int offset) {
    while (!this.complete) {
      int i = this.children.size();
      BerCodec berCodec;
      // Resume an unfinished last child, otherwise start a new one
      if (i > 0 && getChild(i - 1).complete) {
        berCodec = newChild();
        this.children.add(berCodec);
      } else if (i > 0 && !getChild(i - 1).complete) {
        berCodec = getChild(i - 1);
      } else {
        berCodec = newChild();
        this.children.add(berCodec);
      } 
      berCodec.definiteLength = false;
      offset = berCodec.parseValue(input, offset);
      if (!berCodec.complete)
        return offset; 
      // Keeps the tag each child was actually read with, so later code sees the real tag and not a
      // preset one.
      berCodec.tag = berCodec.firstByte;
      this.totalLength += berCodec.headerSize + berCodec.contentLength;
      if (this.indefinite) {
        // Indefinite length ends with the 0x00 0x00 end-of-contents marker
        if (input.length > offset + 1 && (input[offset] & 0xFF) == 0 && readUnsignedByte(input, offset + 1) == 0) {
          this.complete = true;
          offset += 2;
        } 
        continue;
      } 
      // Example: a contentLength of 10 with two children, each with a 2-byte header and 3 bytes of
      // content, reaches 10 after the second child and ends the loop; an overshoot also ends it.
      if (this.totalLength >= this.contentLength)
        this.complete = true; 
    } 
    return offset;
  }
  
  public abstract BerCodec newChild();
}
