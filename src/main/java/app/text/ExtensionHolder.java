/*
 * Packet of version 5 whose payload is an optional pad-length byte, a 32-bit timestamp, a header
 * block and trailing zero padding; flag bit 8 marks that padding is present. decode checks the
 * lengths, reads the block, and decodes it into parts through HpackEncoder with the given context.
 */
package app.text;

import java.util.Vector;

public class ExtensionHolder extends Packet {
    public Vector parts = new Vector<>();
    public byte[] payload2 = null;
    public int timestamp = 0;
    public DecodeContext factory;
    public int padLength = 0;

    public ExtensionHolder(DecodeContext f) {
        this.factory = f;
    }

    @Override
    public byte[] encode() {
        DataBuffer data = new DataBuffer();
        if (this.padLength > 0) {
            data.writeByte((byte) this.padLength);
            // Padding is signalled by flag bit 8, which decode tests before reading the pad-length
            // byte.
            this.flags |= 8;
        }
        data.writeUInt32(this.timestamp);
        data.writeBytes(this.payload2);
        if (this.padLength > 0) {
            data.writeBytes(new byte[this.padLength]);
        }
        this.version = 5;
        this.payload = data.toByteArray();
        return super.encode();
    }

    @Override
    public void decode(byte[] p) {
        super.decode(p);
        DataBuffer data = new DataBuffer(this.payload);
        int len = this.totalLength;
        // totalLength includes the pad-length byte and the pad bytes; for example, totalLength 20
        // and padLength 3 give len 16 and a 12-byte block after the 4-byte timestamp.
        if ((this.flags & 8) == 8) {
            this.padLength = data.readByte() & 255;
            len--;
            len -= this.padLength;
        }
        int len2 = len - 4;
        // The bytes actually present for the block exclude the timestamp and, when padded, the
        // pad-length byte.
        int available = this.payload == null ? 0 : this.payload.length - ((this.flags & 8) == 8 ? 5 : 4);
        // Rejects a negative or oversized block length before anything is read past the header.
        if (len2 < 0 || len2 > available || this.padLength > len2) {
            throw new IllegalArgumentException("Invalid frame length");
        }
        this.timestamp = data.readUInt32();
        this.payload2 = data.readBytes(len2);
        this.parts = HpackEncoder.decodeHeaders(this.payload2, 0, this.payload2.length, this.factory);
    }
}
