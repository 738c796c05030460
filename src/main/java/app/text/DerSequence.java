/*
 * A two-field sequence: encode writes both fields inside one tagged wrapper, and decodeContent
 * reads them in order before passing the rest to decodeBody.
 */
package app.text;

public class DerSequence extends FrameData {
    public FixedLengthField firstItem;
    public FixedLengthField secondItem;

    public DerSequence() {
        this.firstItem = new FixedLengthField();
        this.secondItem = new FixedLengthField();
        // Tag 48 becomes the wrapper's tag byte in encode.
        this.tag = 48;
    }

    @Override
    public void encode(BerElement builder) {
        // The fields go into a separate builder so that the wrapper built by toEncoded covers
        // both; only that result reaches the outer builder.
        BerElement inner = new BerElement();
        this.firstItem.encode(inner);
        this.secondItem.encode(inner);
        inner.tagByte = this.tag;
        builder.writeBytes(inner.toEncoded());
    }

    @Override
    public int decodeContent(byte[] buffer, int offset) {
        int offset2 = this.firstItem.decode(buffer, offset);
        // An incomplete field stops decoding and returns the offset reached so far; decodeBody
        // runs only after both fields are complete.
        if (!this.firstItem.complete) {
            return offset2;
        }
        int offset3 = this.secondItem.decode(buffer, offset2);
        return !this.secondItem.complete ? offset3 : decodeBody(buffer, offset3);
    }
}
