/*
 * Holds a tag and a value and converts them to and from a layout of a 16-bit tag, a 16-bit length
 * and the value bytes.
 */
package app.text;

public class EncodedBlob {
    public int tag = 0;
    public byte[] ValueBytes = Newlines.EMPTY_BYTES;

    public EncodedBlob(DataBuffer binaryReader) {
        // Reads the fields in the same order encode writes them: tag, length, then that many
        // bytes.
        this.tag = binaryReader.readShort();
        this.ValueBytes = binaryReader.readBytes(binaryReader.readShort());
    }

    public EncodedBlob() {
        this.tag = 0;
    }

    public EncodedBlob(int tag, byte[] valueBytes) {
        this.tag = tag;
        this.ValueBytes = valueBytes;
    }

    public byte[] encode() {
        DataBuffer binaryWriter = new ByteStreamView();
        binaryWriter.writeUInt16(this.tag);
        // A null value is encoded as length 0 with no value bytes.
        int length = this.ValueBytes == null ? 0 : this.ValueBytes.length;
        binaryWriter.writeUInt16(length);
        if (length > 0) {
            binaryWriter.writeBytes(this.ValueBytes);
        }
        return binaryWriter.toByteArray();
    }
}
