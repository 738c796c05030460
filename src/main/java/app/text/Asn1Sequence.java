/*
 * Decodes and encodes a constructed element with tag 48 made of three FixedLengthField parts in
 * fixed order. Decoding stops early at the first absent part. Encoding writes all three parts into
 * a temporary element, which is then tagged and appended to the output.
 */
package app.text;

public class Asn1Sequence extends BerCodec {
    public FixedLengthField first;
    public FixedLengthField second;
    public FixedLengthField third;

    public Asn1Sequence() {
        this.first = new FixedLengthField();
        this.second = new FixedLengthField();
        this.third = new FixedLengthField();
        this.tag = 48;
    }

    @Override
    public int decodeContent(byte[] encoded, int offset) {
        // Each step starts at the offset the previous one returned, and an absent part ends
        // decoding at that offset.
        int afterFirst = this.first.decode(encoded, offset);
        if (!this.first.present) {
            return afterFirst;
        }
        int afterSecond = this.second.decode(encoded, afterFirst);
        if (!this.second.present) {
            return afterSecond;
        }
        int afterThird = this.third.decode(encoded, afterSecond);
        if (!this.third.present) {
            return afterThird;
        }
        return decodeTrailer(encoded, afterThird);
    }

    @Override
    public void writeTo(BerElement out) {
        BerElement content = new BerElement();
        this.first.writeTo(content);
        this.second.writeTo(content);
        this.third.writeTo(content);
        content.tagByte = this.tag;
        out.writeEncoded(content.toEncoded());
    }
}
