/*
 * Decodes and encodes a BER element whose content is three parts in fixed order: a ChunkReader, a
 * CompositeCharsetProber, then a DeflateBlock. Encoding writes each part into a scratch element
 * and emits the result under one tag.
 */
package app.text;

public class ChainedCodec extends BerCodec {

    public ChunkReader first;
    public CompositeCharsetProber second;
    public DeflateBlock third;


    public ChainedCodec() {
        this.first = new ChunkReader();
        this.second = new CompositeCharsetProber();
        this.third = new DeflateBlock();
        // 48 is 0x30, the BER tag byte of a constructed SEQUENCE.
        this.tag = 48;
    }


    // Reads the three parts in turn and stops at the first one that is not complete yet.
    @Override
    public int decodeContent(byte[] in, int pos) {
        pos = this.first.readChunk(in, pos);
        if (!this.first.complete)
            return pos;
        pos = this.second.readChunk(in, pos);
        if (!this.second.complete)
            return pos;
        pos = this.third.readChunk(in, pos);
        if (!this.third.complete)
            return pos;
        // Reached only when all three parts are complete; finish then takes over from the position
        // after the third part.
        return this.finish(in, pos);
    }


    @Override
    public void encode(BerElement el) {
        BerElement tmpEl = new BerElement();
        this.first.encode(tmpEl);
        this.second.encode(tmpEl);
        this.third.encode(tmpEl);
        tmpEl.tagByte = this.tag;
        byte[] out = tmpEl.toEncoded();
        el.write(out);
    }

}
