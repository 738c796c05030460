/*
 * An octet-string field that keeps its raw decoded content bytes and, when it has them, encodes
 * those instead of value.
 */
package app.text;

public class DerOctetString extends FixedLengthField {
    public byte[] encoded = null;

    @Override
    public void encode(BerElement builder) {
        // encoded is set only by decodeContent, so a newly built field writes value, and a decoded
        // one writes its stored bytes with tag.
        if (this.encoded != null) {
            builder.writeTaggedBytes(this.encoded, this.tag);
        } else {
            builder.writeValue(this.value, this.tag);
        }
    }

    @Override
    public int decodeContent(byte[] buffer, int offset) {
        // With length 0 nothing is stored and encoded keeps its earlier content (null on a new
        // field); super.decodeContent still runs and supplies the returned offset.
        if (this.length > 0) {
            this.encoded = ByteCodec.copyRange(buffer, offset, this.length);
        }
        return super.decodeContent(buffer, offset);
    }
}
