/*
 * Writes and parses binary data in one byte array. Writes append at position and grow the array,
 * while reads consume bytes from position up to limit. Multi-byte integers go through the Hasher
 * that createCoder supplies. Every read passes through checkAvailable, so reading past limit
 * raises ChannelException rather than an array index error. Length-prefixed strings and byte
 * arrays use a four-byte count read with readNumber.
 */
package app.text;

/**
 * A growable byte buffer with a read cursor, backed by a pluggable {@link Hasher}.
 */
public class ByteReader
{
	public byte[] data;
	public int offset = 0;

    /**
     * Only indexes below limit hold data; after ByteReader(int) the array is longer than limit and
     * the rest is spare capacity.
     */
    public byte[] buffer = BaseCodec.EMPTY_BYTES;
    public int limit = 0;
    /**
     * One cursor serves both reading and writing; each write advances position and limit by the
     * same count, so writes assume position sits at limit.
     */
    public int position = 0;
    /**
     * Set once by the no-argument constructor from createCoder, so a subclass can override that
     * method to change how numbers are encoded.
     */
    public Hasher coder = null;

    public String readString() {
        // The length is a four-byte count, and the bytes become text using the platform default
        // charset.
        int length = (int) this.readNumber(4);
        return new String(this.readBytes(length));
    }

    public void clear() {
        // Points back at the shared empty array, so the next write has to grow the buffer before
        // it can store anything.
        this.buffer = BaseCodec.EMPTY_BYTES;
        this.limit = 0;
        this.position = 0;
    }

    public void writeShort(short value) {
        this.writeNumber(value, 2);
    }

    public ByteReader() {
        super();
        // Every other constructor chains here, so coder is set before any wrap or write.
        this.coder = this.createCoder();
    }

    public Hasher createCoder() {
        return new MemoryAccessor();
    }

    public void writeUInt32(int value) {
        this.writeNumber(value, 4);
    }

    public void writeUInt16(int value) {
        this.writeNumber(value, 2);
    }

    public int readUInt32() {
        int i = (int) this.readNumber(4);
        return i;
    }

    public void writeByte(byte b) {
        this.ensureCapacity(1);
        this.buffer[this.position++] = b;
        this.limit++;
    }

    public ByteReader(int initialSize) {
        this(new byte[initialSize]);
        // wrap had set limit to the array length; resetting it leaves the zero-filled array as
        // capacity with nothing readable.
        this.limit = 0;
    }

    public void wrap(byte[] bytes, int offset, int length) {
        // When the whole array is used it is shared without a copy, so later changes on either
        // side show on both; a sub-range is copied instead. position is not reset.
        if (offset == 0 && length == bytes.length) {
            this.buffer = bytes;
            this.limit = bytes.length;
        } else {
            this.buffer = ByteCodec.copyRange(bytes, offset, length);
            this.limit = this.buffer.length;
        }
    }

    public void ensureCapacity(int additional) {
        // Grows to exactly the needed size: with a 4-byte buffer, position 3 and additional 2,
        // required is 1 and the new array has 5 bytes. Only the bytes before position are carried
        // over.
        int required = this.position + additional - this.buffer.length;
        if (required > 0) {
            byte[] newBuffer = new byte[this.buffer.length + required];
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
            this.buffer = newBuffer;
        }
    }

    public int readUInt16() {
        long i = this.readNumber(2);
        // The mask keeps only the low 16 bits, so the result is never negative.
        return (int) (i & 0xffffL);
    }

    public void writeUInt24(int value) {
        this.writeNumber(value, 3);
    }

    public byte[] copyFrom(int offset) {
        byte[] bytes = ByteCodec.copyRange(this.buffer, offset, this.limit - offset);
        return bytes;
    }

    public byte[] readByteArray() {
        int length = this.readUInt32();
        return this.readBytes(length);
    }

    public byte readByte() {
        this.checkAvailable(1);
        return this.buffer[this.position++];
    }

    public void writeAt(int position, long value) {
        // Overwrites two bytes at the given index in place, without moving position or limit and
        // without growing the buffer.
        this.coder.write(value, this.buffer, position, 2);
    }

    public byte[] toByteArray() {
        // When the array is exactly full the backing array itself is returned, so the caller
        // shares it with this reader.
        byte[] bytes = this.limit == this.buffer.length ? this.buffer : ByteCodec.copyRange(this.buffer, 0, this.limit);
        return bytes;
    }

    public short readShort() {
        long i = this.readNumber(2);
        // The cast keeps the low 16 bits as a signed value, unlike readUInt16.
        return (short) i;
    }

    public byte[] readBitBytes() {
        int bits = this.readUInt32();
        // Rounds up to whole bytes: 9 bits gives (9+7)/8 = 2 bytes, and 0 bits gives none.
        int byteCount = (bits + 7) / 8;
        return this.readBytes(byteCount);
    }

    public void skip(int n) {
        // There is no bounds check here; a later read fails in checkAvailable if position has gone
        // past limit.
        this.position += n;
    }

    public int remaining() {
        return this.limit - this.position;
    }

    public ByteReader(byte[] data) {
        this(data, 0, data.length);
    }

    public byte[] readRemainingBytes() {
        return this.readBytes(this.limit - this.position);
    }

    public int readUInt24() {
        long i = this.readNumber(3);
        return (int) i;
    }

    /**
     * Reads bytes up to the next zero byte (or the end of the data) as a string
     * and moves the cursor past the terminator.
     */
    public String readNullTerminatedString() {
        int end = this.position;
        int currentLimit;
        while (true) {
            currentLimit = this.limit;
            if (end >= currentLimit || this.buffer[end] == 0) {
                break;
            }
            end++;
        }
        if (end > currentLimit) {
            String s = StringDecoder2.decode("", 17, 42, 78);
            throw new ChannelException((Throwable) null, 0, s);
        }
        // Example: with bytes 'a','b',0 at position 0 the scan stops at end 2, this returns "ab",
        // and position ends at 3, just past the zero.
        String result = new String(this.buffer, this.position, end - this.position);
        end++;
        this.position = end;
        return result;
    }

    /**
     * Writes the string's bytes up to the first zero byte; a zero terminator is
     * appended when the string itself contains none.
     */
    public void writeString(String value) {
        // getBytes uses the platform default charset, and only the bytes before the first zero
        // byte are written.
        byte[] bytes = value.getBytes();
        int length = bytes.length;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != 0) {
                continue;
            }
            length = i;
            break;
        }
        this.append(bytes, 0, length);
        if (length == bytes.length) {
            this.writeByte((byte) 0);
        }
    }

    public ByteReader(byte[] data, int offset, int length) {
        this();
        this.wrap(data, offset, length);
    }

    public final void writeNumber(long value, int digits) {
        // Capacity is ensured first because the coder writes straight into the array at position.
        this.ensureCapacity(digits);
        this.coder.write(value, this.buffer, this.position, digits);
        this.position += digits;
        this.limit += digits;
    }

    public byte[] readBytes(int length) {
        this.checkAvailable(length);
        byte[] bytes=new byte[length];
        // checkAvailable has already ensured that length bytes remain, so c equals length here.
        int c=Math.min(this.limit-this.position,length);
        System.arraycopy(this.buffer,this.position,bytes,0,c);
        this.position+=c;
        return bytes;
    }

    public void checkAvailable(int length) {
        if (this.position + length > this.limit) {
            String s=StringDecoder2.decode("",0,17,84);
            throw new ChannelException((Throwable)null,0,s);
        }
    }

    public void writeBytes(byte[] src) {
        this.append(src, 0, src.length);
    }

    public void append(byte[] src, int offset, int length) {
        this.ensureCapacity(length);
        // System.arraycopy throws if offset and length fall outside src.
        System.arraycopy(src, offset, this.buffer, this.position, length);
        this.position += length;
        this.limit += length;
    }

    /**
     * Removes a range of bytes from this buffer.
     *
     * @param fromIndex first byte to remove
     * @param length    number of bytes to remove
     * @throws ChannelException if the range exceeds the current buffer size
     */
    public void removeRange(int fromIndex, int length) {
        // Works on the whole array length rather than limit. Example: for a 10-byte array with
        // fromIndex 2 and length 3, bytes 0-1 are kept, bytes 5-9 move to 2-6, and limit and
        // position both end at 7.
        if (fromIndex + length > this.buffer.length) throw new ChannelException(null, 0, "");
        int len = this.buffer.length - length;
        byte[] newBytes = new byte[len];
        if (fromIndex > 0) {
            System.arraycopy(this.buffer, 0, newBytes, 0, fromIndex);
        }
        System.arraycopy(this.buffer, fromIndex + length, newBytes, fromIndex, len - fromIndex);
        this.buffer = newBytes;
        this.limit = this.position = newBytes.length;
    }

    public long readNumber(int digits) {
        this.checkAvailable(digits);
        // The coder decides how the bytes form the value; the cursor moves only after
        // checkAvailable passes.
        long value = this.coder.read(this.buffer, this.position, digits);
        this.position += digits;
        return value;
    }
}
