/*
 * Packets are turned into bytes and back using a fixed header layout: a 24-bit payload length,
 * then a version byte, a flags byte and a 32-bit sequence, followed by the payload. The parse
 * method reads the fields in the same order that serialize writes them.
 */
package app.text;

public class Packet {
    public int payloadLength = 0;
    public int version = 0;
    public int flags = 0;
    public int sequence = 0;
    public byte[] payload = null;

    static {
        StringBinding.parseObjectString("", 0, 24, 117);
    }

    public byte[] serialize() {
        DataBuffer buf = new DataBuffer();

        // placeholder for the 24-bit payload length, filled in below
        buf.writeUInt24(0);
        buf.writeByte((byte) this.version);
        buf.writeByte((byte) this.flags);
        buf.writeUInt32(this.sequence);

        if (this.payload != null) {
            buf.writeBytes(this.payload);
        }

        // A null payload gives length 0, so only the header is sent.
        int length = 0;
        if (this.payload != null) {
            length = this.payload.length;
        }
        // write the payload length into the first three bytes
        buf.encoder.encode(length, buf.buffer, 0, 3);

        return buf.toByteArray();
    }

    public void parse(byte[] data) {
        DataBuffer buf = new DataBuffer(data);

        this.payloadLength = buf.readUInt24();
        // Masking with 0xff keeps byte values from 128 to 255 positive; for example, byte -1
        // becomes 255.
        this.version = buf.readByte() & 0xff;
        this.flags = buf.readByte() & 0xff;
        this.sequence = buf.readInt();
        // The header's stated length sets how many bytes are read, not the size of the input.
        this.payload = buf.readBytes(this.payloadLength);
    }
}
