/*
 * Encodes non-negative longs into the inherited byte buffer in a big-endian form whose first-byte
 * tag gives the length.
 */
package app.text;

public class ChecksumReader extends DataBuffer {

    public ChecksumReader(byte[] buffer) {
        super(buffer);
    }

    /**
     * Writes a non-negative value as 1, 2, 4 or 8 bytes. The top two bits of the
     * first byte give the length (00, 01, 10, 11). Values above 2^62 - 1 are rejected.
     */
    public void writeVarLong(long v) {
        // Ranges are tried smallest first, so each value gets its shortest form, and every branch
        // rechecks v >= 0 so negatives fall through to the throw.
        if (v >= 0 && v <= 0x3f) {
            writeByte((byte) v);
        } else if (v >= 0 && v <= 0x3fff) {
            int w = (int) v;
            // Example: 300 (0x12C) exceeds 0x3f but fits 0x3fff, so this writes 0x41 then 0x2C.
            writeByte((byte) ((w >> 8) | 0x40));
            writeByte((byte) (w & 0xFF));
        } else if (v >= 0 && v <= 0x3fffffff) {
            // The range limit keeps the top two bits of (v >> 24) clear, so OR-ing the 0x80 tag
            // cannot corrupt value bits.
            writeByte((byte) (((v >> 24) & 0xFF) | 0x80));
            writeByte((byte) ((v >> 16) & 0xFF));
            writeByte((byte) ((v >> 8) & 0xFF));
            writeByte((byte) (v & 0xFF));
        } else if (v >= 0 && v <= 0x3fffffffffffffffL) {
            writeByte((byte) (((v >> 56) & 0xFF) | 0xC0));
            writeByte((byte) ((v >> 48) & 0xFF));
            writeByte((byte) ((v >> 40) & 0xFF));
            writeByte((byte) ((v >> 32) & 0xFF));
            writeByte((byte) ((v >> 24) & 0xFF));
            writeByte((byte) ((v >> 16) & 0xFF));
            writeByte((byte) ((v >> 8) & 0xFF));
            writeByte((byte) (v & 0xFF));
        } else {
            // Reached for negative values and values above 0x3fffffffffffffff, after nothing has
            // been written.
            throw new CodedException2(null, -1, ThreeDsUtils.decodeText("", 4494, 40, 110));
        }
    }

}
