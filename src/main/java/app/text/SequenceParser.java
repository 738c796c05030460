/*
 * SEQUENCE codec that decodes a version field, then lengthParser's field, then an optional element
 * present only when the next byte is 48, before handing the rest to parseBody. writeTo writes the
 * same fields in that order and includes the optional element only when its strict flag is set.
 */
package app.text;

public class SequenceParser extends BerCodec {
    public TlvSequence contentParser = new TlvSequence();
    public DigestEngine lengthParser = new DigestEngine();
    public TaggedField versionParser = new TaggedField();
    public boolean firstByteChecked = false;

    public SequenceParser() {
        this.tagByte = 48;
    }

    @Override
    public void writeTo(BerElement data) {
        BerElement ob = new BerElement();
        ob.writeHeader(this.versionParser.tagNumber, this.versionParser.tagByte);
        this.lengthParser.writeTo(ob);
        if (this.contentParser.strict) {
            this.contentParser.writeTo(ob);
        }
        ob.tagByte = this.tagByte;
        data.writeBytes(ob.toEncoded());
    }

    @Override
    public int decodeContent(byte[] data, int offset) {
        int offset2 = this.versionParser.parseValue(data, offset);
        if (!this.versionParser.complete) {
            return offset2;
        }
        int offset3 = this.lengthParser.parseValue(data, offset2);
        if (!this.lengthParser.complete) {
            return offset3;
        }
        // The presence check runs once, and it is recorded only after a byte was available to
        // inspect; with no data left it returns so that a later call can retry.
        if (!this.firstByteChecked) {
            if (offset3 >= data.length) {
                return offset3;
            }
            if ((data[offset3] & 255) == 48) {
                this.contentParser.strict = true;
            }
            this.firstByteChecked = true;
        }
        if (this.contentParser.strict) {
            offset3 = this.contentParser.parseValue(data, offset3);
        }
        return parseBody(data, offset3);
    }
}
