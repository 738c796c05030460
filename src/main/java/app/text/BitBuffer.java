/*
 * Packs values of arbitrary bit width into bytes, lowest bits first. `writeBits` gathers bits in
 * an int and flushes two bytes once 16 or more are pending. `align` flushes any partial remainder.
 * `readBytes` drains written bytes to a caller and rewinds both indices once everything is
 * consumed.
 */
package app.text;

public class BitBuffer {

	public byte[] bytes;
	public int writeIndex;
	public int readIndex;
	public int bitBuffer;
	public int bitCount;
	/**
	 * Kept 20 bytes below capacity (33068 − 33048) so a two-byte flush never runs past the array.
	 */
	public int limit;
	
	public BitBuffer()
	{
		bytes = new byte[33068];
		limit = 33048;
	}
	
	public void align()
	{
		if (writeIndex == bytes.length) {
			grow();
		}
		// One byte if any bits are pending, a second only if more than 8 are.
		if (bitCount > 0) {
			byte[] bArr = bytes;
			int i = writeIndex;
			writeIndex = i + 1;
			bArr[i] = (byte) bitBuffer;
		}
		if (bitCount > 8) {
			byte[] bArr2 = bytes;
			int i2 = writeIndex;
			writeIndex = i2 + 1;
			bArr2[i2] = (byte) (bitBuffer >> 8);
		}
		bitBuffer = 0;
		bitCount = 0;
	}
	
	public void writeBits(int bits, int bitLength)
	{
		// New bits sit above the pending ones, so `bits` must have nothing set beyond `bitLength`,
		// and pending plus new must fit in 32.
		bitBuffer |= bits << bitCount;
		bitCount += bitLength;
		// Example: 10 pending bits plus 8 new makes 18, so the low 16 go out as two bytes and 2
		// bits stay pending.
		if (bitCount >= 16) {
			if (writeIndex > limit) {
				grow();
			}
			byte[] bArr = bytes;
			int i = writeIndex;
			writeIndex = i + 1;
			bArr[i] = (byte) bitBuffer;
			byte[] bArr2 = bytes;
			int i2 = writeIndex;
			writeIndex = i2 + 1;
			int i3 = bitBuffer;
			bArr2[i2] = (byte) (i3 >> 8);
			bitBuffer = i3 >>> 16;
			bitCount -= 16;
		}
	}
	
	public int readBytes(byte[] dst, int offset, int length)
	{
		// Only a whole pending byte is moved out first; fewer than 8 leftover bits stay in the
		// accumulator.
		if (bitCount >= 8) {
			byte[] bArr = bytes;
			int i = writeIndex;
			writeIndex = i + 1;
			bArr[i] = (byte) bitBuffer;
			bitBuffer >>>= 8;
			bitCount -= 8;
		}
		int bytesCount = Math.min(length, writeIndex - readIndex);
		System.arraycopy(bytes, readIndex, dst, offset, bytesCount);
		readIndex += bytesCount;
		// Rewinding when drained lets later writes reuse the array from the start.
		if (readIndex == writeIndex) {
			writeIndex = 0;
			readIndex = 0;
		}
		return bytesCount;
	}
	
	public void grow()
	{
		byte[] bArr = bytes;
		int length = bArr.length * 2;
		byte[] newData = new byte[length];
		byte[] bArr2 = bytes;
		System.arraycopy(bArr, 0, newData, 0, bArr2.length);
		bytes = newData;
		limit = length - 20;
	}
	
	public boolean isEmpty()
	{
		return writeIndex == 0;
	}
}
