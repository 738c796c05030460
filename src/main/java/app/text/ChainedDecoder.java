/*
 * Decodes a frame in up to three stages, each run only when the stage before it has its chained
 * flag set, and encodes the first two stages as one element under this frame's tag.
 */
package app.text;

public class ChainedDecoder extends FrameData {

    public ByteBlock headStage = new ByteBlock();
    public IntField tailStage = new IntField();

    public ChainedDecoder() {
        this.tag = 48;
    }

    @Override
    public int decodeContent(byte[] data, int offset) {
        offset = this.headStage.decode(data, offset);
        if (this.headStage.chained) {
            offset = this.tailStage.decode(data, offset);
            if (this.tailStage.chained) {
                offset = decodeRest(data, offset);
            }
        }
        return offset;
    }

    @Override
    public void encode(BerElement element) {
        // The stages go into a scratch element first, so the whole content can be wrapped in this
        // frame's tag before it is added to the caller's element.
        BerElement temp = new BerElement();
        this.headStage.encode(temp);
        IntField tail = this.tailStage;
        temp.writeValue(tail.value, tail.tag);
        temp.tagByte = this.tag;
        element.write(temp.toEncoded());
    }

}
