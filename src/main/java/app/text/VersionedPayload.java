/*
 * Packet of version 3 whose payload is a single 32-bit value; encode writes it before super adds
 * framing, and decode lets super unframe before reading it.
 */
package app.text;

public class VersionedPayload extends Packet {
    public int version2 = 0;

    @Override
    public byte[] encode() {
        DataBuffer data = new DataBuffer();
        data.writeUInt32(this.version2);
        this.version = 3;
        this.payload = data.toByteArray();
        return super.encode();
    }

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        this.version2 = new DataBuffer(this.payload).readUInt32();
    }
}
