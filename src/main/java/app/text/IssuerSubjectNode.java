/*
 * Encodes and decodes a SEQUENCE of up to three context-tagged fields, [0], [1] and [2], held in
 * issuer, subject and serial. On encode, [0] and [1] are written only when their state value
 * differs from ConstantsHolder.text48, while [2] is always written. On decode, each field is read
 * only if its tag byte comes next, and each field that is read replaces its object with a freshly
 * decoded one.
 */
package app.text;

public class IssuerSubjectNode extends ObjectIdentifier {
  @Override
  public void encode(BerElement element) {
    BerElement childElement = new BerElement();
    // The constructor sets issuer's value to this sentinel, so a node whose issuer is never
    // changed leaves out [0].
    if (!this.issuer.stateMachine.value.equals(ConstantsHolder.text48)) {
      BerElement issuerElement = new BerElement();
      this.issuer.encode(issuerElement);
      issuerElement.tagByte = 160;
      childElement.append(issuerElement.toEncoded());
    } 
    if (!this.subject.session.stateMachine.value.equals(ConstantsHolder.text48)) {
      BerElement subjectElement = new BerElement();
      this.subject.encode(subjectElement);
      subjectElement.tagByte = 161;
      childElement.append(subjectElement.toEncoded());
    } 
    // Serial has no presence check and is always emitted as [2].
    BerElement serialElement = new BerElement();
    this.serial.encode(serialElement);
    serialElement.tagByte = 162;
    childElement.append(serialElement.toEncoded());
    childElement.tagByte = this.tag;
    element.append(childElement.toEncoded());
  }
  
  public CompositeCharsetProber issuer = new CompositeCharsetProber();
  
  public SessionBootstrap subject = new SessionBootstrap();
  
  public CompositeCharsetProber serial = new CompositeCharsetProber();
  
  @Override
  public void clear() {}
  
  public IssuerSubjectNode() {
    this.tag = 48;
    this.issuer.stateMachine.value = ConstantsHolder.text48;
  }
  
  @Override
  public int decodeContent(byte[] input, int offset) {
    // Optional context-specific fields [0], [1] and [2]
    if ((input[offset] & 0xFF) == 160) {
      BerCodec berCodec = new BerCodec();
      berCodec.tag = 160;
      offset = berCodec.parseValue(input, offset);
      this.issuer = new CompositeCharsetProber();
      this.issuer.decode(berCodec.data);
    } 
    if (readUnsignedByte(input, offset) == 161) {
      BerCodec berCodec = new BerCodec();
      berCodec.tag = 161;
      offset = berCodec.parseValue(input, offset);
      this.subject = new SessionBootstrap();
      this.subject.decode(berCodec.data);
    } 
    if (readUnsignedByte(input, offset) == 162) {
      BerCodec berCodec = new BerCodec();
      berCodec.tag = 162;
      offset = berCodec.parseValue(input, offset);
      this.serial = new CompositeCharsetProber();
      this.serial.decode(berCodec.data);
    } 
    // Marks the node done in a single pass even when no optional field is found; fields that are
    // absent keep their default objects.
    this.complete = true;
    return offset;
  }
}
