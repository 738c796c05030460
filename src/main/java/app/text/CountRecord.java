/*
 * Frames a single unsigned 32-bit count as a Packet payload with version 8.
 */
package app.text;

public class CountRecord extends Packet {

    public int count = 0;


    @Override
    public byte[] toBytes() {
        ByteReader ms = new ByteReader();
        ms.writeUInt32(this.count);
        this.version = 8;
        this.payload = ms.toByteArray();
        // The payload and version must be set before the base class frames them.
        return super.toBytes();
    }


    @Override
    public void fromBytes(byte[] buf) {
        super.fromBytes(buf);
        ByteReader ms = new ByteReader(this.payload);
        this.count = ms.readUInt32();
    }

}
