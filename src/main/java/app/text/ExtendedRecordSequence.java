/*
 * Decodes and encodes a two-field BER sequence, a ByteBlock header followed by an IntField
 * payload, wrapped under tag 48 (0x30, the BER SEQUENCE tag).
 */
package app.text;

public class ExtendedRecordSequence extends FrameData
{
    public IntField payloadField;
    public ByteBlock headerField;

    @Override
    public int decodeContent(byte[] data, int offset)
    {
        offset = this.headerField.parseValue(data, offset);

        // An incomplete field stops decoding at the offset reached; decodeBody runs only once both
        // fields are complete.
        if (!this.headerField.complete)
        {
            return offset;
        }

        offset = this.payloadField.parseValue(data, offset);

        return !this.payloadField.complete ? offset : this.decodeBody(data, offset);
    }

    @Override
    public void encodeTo(BerElement output)
    {
        // The fields are written into a separate BerElement so that their joined bytes can be
        // wrapped under this.tag before going to output.
        BerElement encoder = new BerElement();
        this.headerField.encodeTo(encoder);
        encoder.writeInt(this.payloadField.value, this.payloadField.tag);
        encoder.tagByte = this.tag;
        output.appendBytes(encoder.toEncoded());
    }

    public ExtendedRecordSequence()
    {
        this.headerField = new ByteBlock();
        this.payloadField = new IntField();
        this.tag = 48;
    }
}
