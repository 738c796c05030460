/*
 * Decodes and encodes a BER element holding a SessionBase part followed by a ByteBlock part, under
 * tag 48.
 */
package app.text;

public class TwoStageCodec extends BerCodec {

    public SessionBase first;
    public ByteBlock second;


    public TwoStageCodec() {
        this.first = new SessionBase();
        this.second = new ByteBlock();
        this.tag = 48;
    }


    @Override
    public int decodeContent(byte[] in, int pos) {
        // Each later step runs only if the previous part completed; the returned position is
        // wherever the last attempted read stopped.
        pos = this.first.readChunk(in, pos);
        if (this.first.complete) {
            pos = this.second.readChunk(in, pos);
            if (this.second.complete) {
                pos = this.finish(in, pos);
            }
        }
        return pos;
    }


    @Override
    public void encode(BerElement el) {
        BerElement tmpEl = new BerElement();
        this.first.encode(tmpEl);
        this.second.encode(tmpEl);
        tmpEl.tagByte = this.tag;
        byte[] out = tmpEl.toEncoded();
        el.write(out);
    }

}
