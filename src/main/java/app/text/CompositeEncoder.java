/*
 * Encodes a tag-48 constructed node whose children must all be TripleFieldCodec entries.
 */
package app.text;

public class CompositeEncoder extends ConstructedNode {
    public CompositeEncoder() {
        this.tag = 48;
    }
    
    @Override
    public void encode(BerElement element) {
        BerElement tempElement = new BerElement();
        for (int i = 0; i < this.children.size(); i++) {
            // A wrong child type throws code 222 before anything reaches element, because children
            // are first collected in tempElement.
            if (!(this.children.get(i) instanceof TripleFieldCodec)) {
                throw new CodedException2(null, 222, ThreeDsUtils.decodeString( "", 46, 41, 104 ));
            }
            ((HeaderedCodec)this.children.get(i)).encode(tempElement);
        }
        tempElement.tagByte = this.tag;
        element.writeRaw(tempElement.toEncoded());
    }
    
    @Override
    public FrameData newChild() {
        // Decoded children are TripleFieldCodec, so they pass the type check in encode.
        return new TripleFieldCodec();
    }
}
