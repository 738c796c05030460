/*
 * Converts between byte ranges and long values.
 */
package app.text;

public class IntegerCodec extends Hasher {
    public IntegerCodec() {}

    @Override
    public long readLong(byte[] data, int offset, int length) {
        String label = ByteUtil.label;
        long result = 0L;

        // Walks from the last byte down, so the last byte is most significant: bytes 01 02 read as
        // 0x0201, which is 513. A range running past the end of data stops at the first step and
        // returns 0.
        for (int i = length; i > 0; i--) {
            if (offset + i > data.length) {
                break;
            }
            result = (result << 8) | (data[offset + i - 1] & 255);
        }
        return result;
    }

    @Override
    public void writeLong(long value, byte[] dest, int offset, int length) {
        ByteUtil.writeLong(value, dest, offset, length);
    }
}
