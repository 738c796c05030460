/*
 * Decodes the content of an element with expected tag byte 48. Five fixed fields are parsed in
 * order. Up to four optional parts follow, each recognized by the byte at the current offset.
 * parseContents then handles the rest. extCodec, tagCodec, lenCodec and valCodec are created only
 * when their part is present and otherwise stay null.
 */
package app.text;

public class TlvCodec extends BerCodec {
    public ContextTagParser extCodec;
    public TaggedRecord tagCodec;
    public LargeCodec lenCodec;
    public FixedLengthField valCodec;
    public IntField versionCodec = new IntField();
    public ObjectIdentifier serialCodec = new ObjectIdentifier();
    public CompositeField paramCodec = new CompositeField();
    public FixedLengthField algCodec = new FixedLengthField();
    public UtcTime keyCodec = new UtcTime();

    public TlvCodec() {
        this.expectedTag = 48;
    }

    @Override
    public int decodeContent(byte[] arr, int offset) {
        // The five fixed fields are parsed back to back without checking whether each is complete.
        offset = this.versionCodec.parse(arr, offset);
        offset = this.serialCodec.parse(arr, offset);
        offset = this.paramCodec.parse(arr, offset);
        offset = this.algCodec.parse(arr, offset);
        offset = this.keyCodec.parse(arr, offset);
        // The optional parts are checked once each, in the order 48, 1, 2, 160, 161, so a part
        // that appears out of this order is not recognized here.
        if (hasRemaining(arr, offset) && readUnsignedByte(arr, offset) == 48) {
            this.tagCodec = new TaggedRecord();
            offset = this.tagCodec.parse(arr, offset);
        }
        if (hasRemaining(arr, offset) && readUnsignedByte(arr, offset) == 1) {
            // A three-byte element is skipped; its value byte is read but not kept
            byte booleanValue = arr[offset + 2];
            offset += 3;
        }
        if (hasRemaining(arr, offset) && readUnsignedByte(arr, offset) == 2) {
            this.valCodec = new FixedLengthField();
            offset = this.valCodec.parse(arr, offset);
        }
        if (hasRemaining(arr, offset) && readUnsignedByte(arr, offset) == 160) {
            this.lenCodec = new LargeCodec();
            offset = this.lenCodec.parse(arr, offset);
        }
        // Without a part starting with 161, parsing goes on from the current offset.
        if (!(hasRemaining(arr, offset) && readUnsignedByte(arr, offset) == 161)) {
            return parseContents(arr, offset);
        }
        this.extCodec = new ContextTagParser();
        return parseContents(arr, this.extCodec.parse(arr, offset));
    }
}
