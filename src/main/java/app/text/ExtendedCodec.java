/*
 * Decodes and re-encodes an element with expected tag byte 48. Its first tagged field's tagClass
 * chooses the next part: class 0 is followed by a ChainedCodec2 part, class 2 by a context-tagged
 * part, and any other class by neither. A CipherAdapter part and a plain trailer then follow in
 * every case. decodeContent and writeTo branch on the same tagClass, so an element is written back
 * in the layout it was read in.
 */
package app.text;

public class ExtendedCodec extends BerCodec {
    public TaggedField typeCodec = new TaggedField();
    public ChainedCodec2 lengthCodec = new ChainedCodec2();
    public ContextTag tagCodec = new ContextTag();
    public CipherAdapter valueCodec = new CipherAdapter();
    public PlainCodec trailerCodec = new PlainCodec();

    public ExtendedCodec() {
        this.expectedTag = 48;
    }

    @Override
    public int decodeContent(byte[] bArr, int offset) {
        offset = this.typeCodec.parse(bArr, offset);
        if (!this.typeCodec.complete) {
            return offset;
        }
        // For example, tagClass 2 skips lengthCodec and parses tagCodec before the value; tagClass
        // 1 goes straight to the value.
        if (this.typeCodec.tagClass == 0) {
            offset = this.lengthCodec.parse(bArr, offset);
            if (!this.lengthCodec.complete) {
                return offset;
            }
        } else if (this.typeCodec.tagClass == 2) {
            offset = this.tagCodec.parse(bArr, offset);
            if (!this.tagCodec.complete) {
                return offset;
            }
        }
        offset = this.valueCodec.parse(bArr, offset);
        if (!this.valueCodec.complete) {
            return offset;
        }
        offset = this.trailerCodec.parse(bArr, offset);
        // parseContents runs only once every part that applies is complete.
        return !this.trailerCodec.complete ? offset : parseContents(bArr, offset);
    }

    @Override
    public void writeTo(BerElement berEncoder) {
        BerElement berEncoder2 = new BerElement();
        berEncoder2.setTag(this.typeCodec.tagClass, this.typeCodec.tagNumber);
        if (this.typeCodec.tagClass == 0) {
            this.lengthCodec.writeTo(berEncoder2);
        } else if (this.typeCodec.tagClass == 2) {
            // The context-tagged and trailer parts are written from their raw data and expected
            // tag, not through a writeTo call.
            berEncoder2.writeTaggedBytes(this.tagCodec.data, this.tagCodec.expectedTag);
        }
        this.valueCodec.writeTo(berEncoder2);
        berEncoder2.writeTaggedBytes(this.trailerCodec.data, this.trailerCodec.expectedTag);
        berEncoder2.tagByte = this.expectedTag;
        berEncoder.appendBytes(berEncoder2.toEncoded());
    }
}
