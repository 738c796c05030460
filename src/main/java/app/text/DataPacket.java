/*
 * Carries a tick count and a byte payload as packet type 6, writing both as variable-length longs,
 * with the payload's length sent before its raw bytes.
 */
package app.text;

public class DataPacket extends Packet3 {
    public long ticks;
    public byte[] payload;
    
    public DataPacket() {
        this.type = 6;
    }

    public DataPacket(long ticks, byte[] payload) {
        this.type = 6;
        this.ticks = ticks;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode("",
                154, 17, 86) + this.ticks
                + StringDecoder2.decode("",
                171, 10, 28) + this.payload.length + "";
    }

    
    @Override
    public void readFrom(ChecksumReader reader) {
        this.ticks = reader.readVarLong(null);
        // The length arrives as a variable-length long and is narrowed to int before exactly that
        // many payload bytes are read.
        int length = (int) reader.readVarLong(null);
        this.payload = reader.readBytes(length);
    }

    @Override
    public void writeTo(ChecksumReader writer) {
        // readFrom starts at the tick count, so this type byte must already be consumed before
        // readFrom is called.
        writer.writeByte((byte) 6);
        writer.writeVarLong(this.ticks);
        // The length precedes the bytes so readFrom knows how many to read.
        writer.writeVarLong(this.payload.length);
        writer.writeBytes(this.payload);
    }

}
