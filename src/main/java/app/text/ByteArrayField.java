/*
 * Holds an eight-byte payload tagged with type 27; readFrom takes exactly eight bytes, and write
 * emits the tag first.
 */
package app.text;

public class ByteArrayField extends Packet3 {
    public byte[] data;

    public ByteArrayField() {
        type = 27;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("",
                573, 22, 15) + HexUtil.toHex(data) + "";
    }

    @Override
    public void readFrom(ChecksumReader reader) {
        data = reader.readBytes(8);
    }

    @Override
    public void write(ChecksumReader writer) {
        // The tag is written here, but readFrom does not read it back.
        writer.writeByte((byte)27);
        writer.writeBytes(data);
    }
}
