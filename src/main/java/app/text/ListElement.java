/*
 * Encodes a constructed node whose children must all be SequenceNode instances, buffering their
 * encodings in one temporary element that takes this node's tag before going to the output.
 */
package app.text;

public class ListElement extends ConstructedNode {

  public ListElement() {
    this.tagByte = 49;
  }

  @Override
  public void encode(BerElement out) {
    BerElement temporary = new BerElement();
    for (int i = 0; i < this.children.size(); i++) {
      if (!(this.children.get(i) instanceof SequenceNode)) {
        // A wrong child type aborts encoding, and nothing has been written to out yet.
        throw new CodedException2(null, 222, ThreeDsUtils.decode("", 92, 37, 22));
      }
      else {
        SequenceNode node = (SequenceNode)this.children.get(i);
        node.encode(temporary);
      }
    }
    temporary.tagByte = this.tagByte;
    out.write(temporary.toEncoded());
  }

  @Override
  public BerCodec newChild() {
    // Children made here always pass the type check in encode.
    return new SequenceNode();
  }

}
