/*
 * Reads little-endian bit fields and raw bytes from a window of a byte array, buffering up to 31
 * bits in an int. peekBits refills the buffer with two bytes at a time, or the final single byte,
 * and masks off the low bits. readBits and tryReadBits then shift those bits out, and skipBits
 * drops bits that were already peeked. readBytes first empties whole bytes from the buffer, then
 * copies straight from the array.
 */
package app.text;

public class BitReader {
    /**
     * Source bytes; only indices from readIndex up to limit are read.
     */
    public byte[] data;
    public int readIndex = 0;
    public int limit = 0;
    public int bits = 0;
    public int bitCount = 0;

    /**
     * Counts whole bytes left: the unread array bytes plus the full bytes still held in the bit
     * buffer, so 3 array bytes and 12 buffered bits give 4.
     */
    public int remaining() {
        return (this.limit - this.readIndex) + (this.bitCount >> 3);
    }

    /**
     * Does not refill, so callers must first peek at least count bits.
     */
    public void skipBits(int count) {
        this.bits >>= count;
        this.bitCount -= count;
    }

    public int readBytes(byte[] buffer, int offset, int length) {
        // Drains the bit buffer eight bits at a time, so it expects bitCount to be a multiple of
        // eight.
        int available = this.bitCount;
        int copied = 0;
        while (available > 0 && length > 0) {
            buffer[offset] = (byte) this.bits;
            this.bits >>= 8;
            available -= 8;
            this.bitCount = available;
            length--;
            copied++;
            offset++;
        }
        if (length == 0) {
            return copied;
        }
        // Copies as much as the window holds, so the return value is below the requested length
        // when the data runs out.
        int min = Math.min(length, this.limit - this.readIndex);
        System.arraycopy(this.data, this.readIndex, buffer, offset, min);
        this.readIndex += min;
        // an odd number of bytes left: move one of them into the bit buffer
        if ((this.readIndex - this.limit & 1) != 0) {
            byte[] source = this.data;
            int index = this.readIndex;
            this.readIndex = index + 1;
            this.bits = source[index] & 255;
            this.bitCount = 8;
        }
        return copied + min;
    }

    public int readBits(int count) {
        int peekBits = peekBits(count);
        if (peekBits != -1) {
            this.bits >>= count;
            this.bitCount -= count;
        }
        return peekBits;
    }

    public int peekBits(int count) {
        int available = this.bitCount;
        // Refills once per call with two bytes, low byte first, or with the last lone byte; with
        // count at most 16 the buffer stays within 31 bits.
        if (available < count) {
            int index = this.readIndex;
            // A result of -1 means too few bits remain, and the buffer is left untouched.
            if (index == this.limit) {
                return -1;
            }
            if (index == this.limit - 1) {
                int newCount = available + 8;
                if (newCount < count) {
                    return -1;
                }
                int oldBits = this.bits;
                byte[] source = this.data;
                int position = this.readIndex;
                this.readIndex = position + 1;
                this.bits = oldBits | ((source[position] & 255) << available);
                this.bitCount = newCount;
            } else {
                int oldBits = this.bits;
                byte[] source = this.data;
                int position = this.readIndex;
                int nextPosition = position + 1;
                int lowByte = source[position] & 255;
                this.readIndex = position + 2;
                this.bits = oldBits | (((source[nextPosition] & 255) << 8) | lowByte) << available;
                this.bitCount = available + 16;
            }
        }
        // With bits 0 and data 0x34 0x12, peekBits(4) loads 0x1234 with 16 bits and returns 0x4.
        return (1 << count) - 1 & this.bits;
    }

    /**
     * Consumes the bits only when the peek succeeded, just as readBits does.
     */
    public int tryReadBits(int count) {
        int peekBits = peekBits(count);
        if (peekBits != -1) {
            this.bits >>= count;
            this.bitCount -= count;
        }
        return peekBits;
    }
}
