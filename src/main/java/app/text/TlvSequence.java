/*
 * Tag-48 node made of a header, a length block and an optional integer payload, decoded part by
 * part and re-encoded in the same order.
 */
package app.text;

public class TlvSequence extends FrameData {
    public HeaderDecoder header;
    public ByteBlock length;
    public IntField payload;
    public boolean initialized;

    public TlvSequence() {
        this.header = new HeaderDecoder();
        this.length = new ByteBlock();
        this.payload = new IntField();
        this.initialized = false;
        this.tag = 48;
    }

    @Override
    public int decodeContent(byte[] data, int offset) {
        int pos = this.header.parseValue(data, offset);
        if (this.header.complete) {
            pos = this.length.parseValue(data, pos);
            if (this.length.complete) {
                // Whether a payload follows is decided once, by whether the next byte is 2;
                // initialized keeps that choice for later calls.
                if (!this.initialized) {
                    if (pos < data.length) {
                        this.payload.strict = (data[pos] & 255) == 2;
                    } else {
                        // With no byte left to inspect, returns without deciding, so a later call
                        // can still make the choice.
                        return pos;
                    }
                    this.initialized = true;
                }
                pos = this.payload.strict ? this.payload.parseValue(data, pos) : pos;
                return this.decodeBody(data, pos);
            }
        }
        return pos;
    }

    @Override
    public void encode(BerElement element) {
        BerElement out = new BerElement();
        this.header.encode(out);
        this.length.encode(out);

        // Written only when payload.strict is true, which decodeContent sets when a 2 byte follows
        // the length.
        if (this.payload.strict) {
            out.writeInts(this.payload.value, this.payload.tag);
        }

        out.tagByte = this.tag;
        element.writeRaw(out.toEncoded());
    }
}
