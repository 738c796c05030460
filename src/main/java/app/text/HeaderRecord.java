/*
 * Frames version3 as a 32-bit value and flags3 as one byte into a Packet payload with version 2.
 */
package app.text;

public class HeaderRecord extends Packet {

    public int version3 = 0;
    public int flags3 = 0;


    @Override
    public byte[] toBytes() {
        ByteReader ms = new ByteReader();
        ms.writeUInt32(this.version3);
        ms.writeByte((byte)this.flags3);
        this.version = 2;
        this.payload = ms.toByteArray();
        return super.toBytes();
    }


    @Override
    public void fromBytes(byte[] buf) {
        super.fromBytes(buf);
        ByteReader ms = new ByteReader(this.payload);
        this.version3 = ms.readUInt32();
        // Masking restores the unsigned byte: a flags3 of 200 is written as -56 and read back as
        // 200.
        this.flags3 = ms.readByte() & 0xFF;
    }

}
