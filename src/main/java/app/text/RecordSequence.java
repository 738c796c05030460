/*
 * Decodes and encodes a BER sequence of two FixedLengthField values, header then body, wrapped
 * under tag 48 (0x30, the BER SEQUENCE tag).
 */
package app.text;

public class RecordSequence extends FrameData
{
    public FixedLengthField bodyField;
    public FixedLengthField headerField;

    @Override
    public int decodeContent(byte[] data, int offset)
    {
        offset = this.headerField.parseValue(data, offset);

        // Decoding stops at whatever offset an incomplete field reached; decodeBody runs only when
        // header and body are both complete.
        if (!this.headerField.complete)
        {
            return offset;
        }

        offset = this.bodyField.parseValue(data, offset);

        return !this.bodyField.complete ? offset : this.decodeBody(data, offset);
    }

    @Override
    public void encodeTo(BerElement output)
    {
        // Both fields go into a fresh BerElement so that their joined bytes can be wrapped under
        // this.tag before being appended to output.
        BerElement encoder = new BerElement();
        this.headerField.encodeTo(encoder);
        this.bodyField.encodeTo(encoder);
        encoder.tagByte = this.tag;
        output.appendBytes(encoder.toEncoded());
    }

    public RecordSequence()
    {
        this.headerField = new FixedLengthField();
        this.bodyField = new FixedLengthField();
        this.tag = 48;
    }
}
