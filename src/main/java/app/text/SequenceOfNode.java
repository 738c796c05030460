/*
 * A SEQUENCE whose decoded children are all ObjectIdentifier instances, as newChild creates,
 * encoded in order inside one element with this node's tag.
 */
package app.text;

public class SequenceOfNode extends ConstructedNode {
  @Override
  public void encode(BerElement element) {
    BerElement childElement = new BerElement();
    for (int i = 0; i < this.children.size(); i++) {
      // Children added by hand must also be ObjectIdentifier; any other type stops encoding with
      // code 222.
      if (!(this.children.get(i) instanceof ObjectIdentifier))
        throw new CodedException2((Throwable)null, 222, ThreeDsUtils.decode("", 904, 37, 125)); 
      ((ObjectIdentifier)this.children.get(i)).encode(childElement);
    } 
    childElement.tagByte = this.tag;
    element.append(childElement.toEncoded());
  }

  @Override
  public BerCodec newChild() {
    return new ObjectIdentifier();
  }

  public SequenceOfNode() {
    this.tag = 48;
  }
}
