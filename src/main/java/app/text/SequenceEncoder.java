/*
 * Encodes an ordered list of child nodes into one element under its tag, and every child must be a
 * FrameData.
 */
package app.text;

public class SequenceEncoder extends ConstructedNode {

    public SequenceEncoder() {
        this.tag = 49;
    }

    @Override
    public void encode(BerElement element) {
        BerElement temp = new BerElement();
        // Children are encoded in list order into a scratch element. A child that is not a
        // FrameData stops encoding with a ChannelException carrying code 222, before anything is
        // written to the caller's element.
        for (int i = 0; i < this.children.size(); i++) {
            if (!(this.children.get(i) instanceof FrameData)) {
                throw new ChannelException((Throwable) null, 222,
                        StringDecoder2.decode("", 0, 46, 17));
            }
            ((FrameData) this.children.get(i)).encode(temp);
        }
        temp.tagByte = this.tag;
        element.write(temp.toEncoded());
    }

    @Override
    public FrameData newChild() {
        // Children created for this node are plain FrameData, so they pass the type check in
        // encode.
        return new FrameData();
    }
}
