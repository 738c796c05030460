/*
 * Tag-48 node holding three integer fields that decode in order and encode as three tagged
 * integers inside one element.
 */
package app.text;

public class TripleFieldCodec extends FrameData {
    public IntField first;
    public IntField second;
    public IntField third;
    
    public TripleFieldCodec() {
        this.first = new IntField();
        this.second = new IntField();
        this.third = new IntField();
        this.tag = 48;
    }
    
    @Override
    public int decodeContent(byte[] data, int offset) {
        // Each field must be complete before the next is tried; the returned offset is where the
        // first incomplete field stopped.
        int nextOffset = this.first.parseValue(data, offset);
        if (!this.first.complete) {
            return nextOffset;
        } else {
            nextOffset = this.second.parseValue(data, nextOffset);
            if (!this.second.complete) {
                return nextOffset;
            } else {
                nextOffset = this.third.parseValue(data, nextOffset);
                // Only after all three fields are complete does decoding move on to decodeBody for
                // what follows.
                return !this.third.complete ? nextOffset : this.decodeBody(data, nextOffset);
            }
        }
    }
    
    @Override
    public void encode(BerElement output) {
        BerElement encoder = new BerElement();
        encoder.writeInts(this.first.value, this.first.tag);
        encoder.writeInts(this.second.value, this.second.tag);
        encoder.writeInts(this.third.value, this.third.tag);
        encoder.tagByte = this.tag;
        output.writeRaw(encoder.toEncoded());
    }
}
