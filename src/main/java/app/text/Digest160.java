/*
 * Computes a RIPEMD-160 message digest incrementally. update() packs incoming bytes into a 64-byte
 * buffer, turns each full buffer into sixteen little-endian words and hands them to
 * processBlock(), which mixes them into the five-word chaining state. The running byte count is
 * split between byteCount (low 32 bits) and countHigh (carries past 2^32 bytes). computeHash()
 * uses that count to pad the buffered tail with a 0x80 byte, zeros and the bit length before the
 * last compression, then writes the state out as twenty little-endian bytes. Calls go reset() (the
 * constructor does it), any number of update() calls, then computeHash(); all fields are shared
 * mutable state with no synchronization.
 */
package app.text;

/**
 * RIPEMD160
 *
 */
public class Digest160 extends HashAlgorithm
{
	/**
	 * Number of times byteCount has wrapped past 0xffffffff; each unit stands for 2^32 bytes,
	 * which computeHash() folds into the upper length word as countHigh << 3.
	 */
	public int countHigh = 0;
	/**
	 * Low 32 bits of the total bytes given to update() since reset(), held in a long so the sum in
	 * update() can be checked for a carry before it is brought back below 2^32.
	 */
	public long byteCount = 0;
	/**
	 * Count of bytes waiting in buffer, from 0 to 63; update() never leaves it at 64 because a
	 * block that fills is compressed at once.
	 */
	public int bufferOffset = 0;

	/**
	 * Holds the partial block between update() calls; only the first bufferOffset bytes are
	 * meaningful, and computeHash() reads byteCount & 0x3f of them, which equals bufferOffset.
	 */
	public byte[] buffer = new byte[64];

	// Chaining variables
	public int[] state = new int[5];

	/**
	 * Rotates the 32 bits of x left by n, using an unsigned shift for the wrapped bits so no sign
	 * bits are dragged in; processBlock() calls it with counts 5 to 15. Example:
	 * rotateLeft(0x80000001, 1) gives 0x00000002 | 0x00000001 = 0x00000003.
	 */
	public static int rotateLeft(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}

	/**
	 * digestLength is an inherited bit count; computeHash() sizes its output as digestLength / 8 =
	 * 20 bytes. reset() then sets the counters and initial chaining values, so a new instance is
	 * ready for update().
	 */
	public Digest160() {
		digestLength = 160;
		reset();
	}

	/**
	 * Appends length bytes of input from offset, compressing each 64-byte block that becomes
	 * complete and keeping the rest in buffer. A null input throws before any field changes.
	 * offset and length are not checked here, so an out-of-range span fails inside
	 * System.arraycopy after byteCount has already been raised and possibly after some blocks were
	 * compressed.
	 */
	@Override
	public void update(byte[] input, int offset, int length)
	{
		if (input == null) {
			throw new InvalidInputException(StringDecoder.decode("AESG", 0, 4, 33));
		}

		// Carry example: byteCount 0xfffffff0 plus length 0x20 gives 0x100000010, so countHigh
		// rises by one and byteCount becomes 0x10. Because length is an int below 2^31, one
		// subtraction of 2^32 is always enough.
		long lCnt = byteCount + (long) length;

		if (lCnt > 0xffffffffL) {
			countHigh += 1;
			byteCount = lCnt - 0x100000000L;
		} else {
			byteCount = lCnt;
		}

		// Runs while the input can fill the rest of the buffer. Example: bufferOffset 60, length
		// 10: 4 bytes complete the block, it is compressed, length drops to 6 and the loop ends;
		// the 6 bytes are kept below, leaving bufferOffset 6.
		while (length >= buffer.length - bufferOffset) {
			// A fresh word array for each block; processBlock() only reads it.
			int[] cache = new int[16];

			// Fills the buffer up to 64 bytes; the first pass may start mid-buffer at
			// bufferOffset, later passes start at 0.
			System.arraycopy(input, offset, buffer, bufferOffset, buffer.length - bufferOffset);

			int bufOffset = 0;
			// Packs each group of four bytes little-endian, first byte lowest: bytes 01 02 03 04
			// become 0x04030201. The masks clear the sign extension Java applies when a byte is
			// shifted as an int.
			for (int i = 0; i < buffer.length / 4; i++) {
				cache[i] = (buffer[bufOffset + 0] & 0xff) |
					   ((buffer[bufOffset + 3] << 24) & 0xff000000) | ((buffer[bufOffset + 2] << 16) & 0xff0000) |
					   ((buffer[bufOffset + 1] << 8) & 0xff00);
				bufOffset += 4;
			}

			// The block is compressed as soon as it fills, which is why buffer is never left full.
			processBlock(cache);

			// These two lines must read bufferOffset before it is zeroed, so they advance by the
			// bytes actually copied this pass rather than by 64.
			length -= buffer.length - bufferOffset;
			offset += buffer.length - bufferOffset;

			bufferOffset = 0;
		}

		// Tail shorter than the free space; it stays buffered until more input or computeHash(). A
		// length of zero copies nothing.
		if (length > 0) {
			System.arraycopy(input, offset, buffer, bufferOffset, length);

			bufferOffset += length;
		}
	}

	/**
	 * Clears the buffer position and both byte counters and restores the chaining values; the
	 * buffer bytes stay as they are, since bufferOffset marks them unused. It must run before
	 * hashing a new message, because computeHash() leaves the finished state in place.
	 */
	@Override
	public void reset() {
		bufferOffset = 0;
		countHigh = 0;
		byteCount = 0;

		// Initial chaining values
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		state[4] = 0xc3d2e1f0;
	}

	/**
	 * Finishes the message without touching buffer or the counters: it builds the last one or two
	 * blocks in a local word array, compresses them into state, and writes state into the
	 * inherited lastDigest, which it also returns. Since state now holds the finished value, a
	 * later update() or second computeHash() does not carry on the original message; call reset()
	 * first, or clone() before finishing to keep a prefix.
	 */
	@Override
	public byte[] computeHash() {

		int[] AA = new int[16];

		// Number of bytes still in buffer, byteCount mod 64. The cast applies before the mask,
		// which is harmless because only the low six bits are kept.
		int nBitCnt = (int) byteCount & 0x3f;

		int index = 0;
		// Places the buffered bytes into words in the same little-endian order update() uses; the
		// untouched words of the new array stay zero and so supply the zero padding.
		for (int j = 0; j < nBitCnt; j++) {
			AA[j >> 2] |= ((int) buffer[index++] & 0xff) << ((j & 3) * 8);
		}

		// Append the 0x80 padding byte
		AA[(nBitCnt >>> 2) & 15] |= 1 << ((nBitCnt & 3) * 8 + 7);

		// The 0x80 byte went to byte position nBitCnt; for three buffered bytes the shift is 3 * 8
		// + 7 = 31, the top byte of AA[0]. Past position 55 it would collide with the length in
		// words 14 and 15 (bytes 56 to 63), so this block is compressed as is and the length goes
		// into a second, all-zero block. Example: nBitCnt 56 puts 0x80 in the low byte of AA[14],
		// giving two blocks; nBitCnt 55 puts it in the top byte of AA[13], giving one.
		if (nBitCnt > 55) {
			processBlock(AA);

			AA = new int[16];
		}

		// Message length in bits
		AA[14] = (int) byteCount << 3;
		// The bit count is eight times the byte count: the line above keeps the low 32 bits of
		// byteCount << 3, this one takes the 3 bits shifted out plus countHigh << 3, since each
		// countHigh unit is 2^35 bits. Example: byteCount 0x20000000 gives word 14 = 0 and word 15
		// = 1.
		AA[15] = ((int) byteCount >>> 29) | (countHigh << 3);

		processBlock(AA);

		// Twenty bytes, the five state words each written low byte first.
		lastDigest = new byte[digestLength / 8];
		writeWordLE(state[0], lastDigest, 0);
		writeWordLE(state[1], lastDigest, 4);
		writeWordLE(state[2], lastDigest, 8);
		writeWordLE(state[3], lastDigest, 12);
		writeWordLE(state[4], lastDigest, 16);

		return lastDigest;
	}

	/**
	 * Stores word at out[pos] to out[pos + 3] with the least significant byte first, the reverse
	 * of the packing in update(); pos must leave four bytes of room or the array store throws.
	 * Example: 0x67452301 is written as 01 23 45 67.
	 */
	public static void writeWordLE(int word, byte[] out, int pos) {
		out[pos + 3] = (byte) ((word >>> 24) & 0xff);

		out[pos + 2] = (byte) ((word >>> 16) & 0xff);

		out[pos + 1] = (byte) ((word >>> 8) & 0xff);

		out[pos] = (byte) (word & 0xff);
	}

	// Compresses one 16-word block: a left and a parallel line of 80 steps each
	public final void processBlock(int[] cache) {
		// cache must hold at least 16 words and is only read. state is read here and written only
		// in the final combining lines, so both lines start from the same values.
		int a, b, c, d, e;

		a = state[0];
		b = state[1];
		c = state[2];
		d = state[3];
		e = state[4];

		// Round 1
		int rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[0], 11);
		// Every step has this shape: a + f(b, c, d) + one message word, plus a round constant from
		// round 2 on, is rotated by a per-step count and added to e; then the registers shift so
		// old e becomes a, d takes old c rotated left by 10, and the new value lands in b. The
		// five assignments are ordered so each reads its source before that register is
		// overwritten.
		int t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Round 1 takes the message words in order 0 to 15 and adds no constant; word indices and
		// rotation counts differ from step to step in every round, so each step must be kept
		// exactly as written.
		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[1], 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[2], 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[3], 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[4], 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[5], 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[6], 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[7], 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[8], 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[9], 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[10], 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[11], 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[12], 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[13], 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[14], 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[15], 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Round 2
		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[7] + 1518500249, 7);
		// This round's function (~b & d) | (b & c) takes each bit from c where b has a 1 and from
		// d where b has a 0; all its 16 steps add the same constant.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[4] + 1518500249, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[13] + 1518500249, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[1] + 1518500249, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[10] + 1518500249, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[6] + 1518500249, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[15] + 1518500249, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[3] + 1518500249, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[12] + 1518500249, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[0] + 1518500249, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[9] + 1518500249, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[5] + 1518500249, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[2] + 1518500249, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[14] + 1518500249, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[11] + 1518500249, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[8] + 1518500249, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Round 3
		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[3] + 1859775393, 11);
		// Round 3 mixes with (b | ~c) ^ d and its own constant, again with a permuted word order.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[10] + 1859775393, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[14] + 1859775393, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[4] + 1859775393, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[9] + 1859775393, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[15] + 1859775393, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[8] + 1859775393, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[1] + 1859775393, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[2] + 1859775393, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[7] + 1859775393, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[0] + 1859775393, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[6] + 1859775393, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[13] + 1859775393, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[11] + 1859775393, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[5] + 1859775393, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[12] + 1859775393, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Round 4
		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[1] + 0x8f1bbcdc, 11);
		// Round 4's function (b & d) | (c & ~d) takes each bit from b where d is 1 and from c
		// where d is 0.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[9] + 0x8f1bbcdc, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[11] + 0x8f1bbcdc, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[10] + 0x8f1bbcdc, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[0] + 0x8f1bbcdc, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[8] + 0x8f1bbcdc, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[12] + 0x8f1bbcdc, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[4] + 0x8f1bbcdc, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[13] + 0x8f1bbcdc, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[3] + 0x8f1bbcdc, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[7] + 0x8f1bbcdc, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[15] + 0x8f1bbcdc, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[14] + 0x8f1bbcdc, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[5] + 0x8f1bbcdc, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[6] + 0x8f1bbcdc, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[2] + 0x8f1bbcdc, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Round 5
		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[4] + 0xa953fd4e, 9);
		// Round 5 uses b ^ (c | ~d); after its sixteenth step the left line's registers are final.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[0] + 0xa953fd4e, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[5] + 0xa953fd4e, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[9] + 0xa953fd4e, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[7] + 0xa953fd4e, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[12] + 0xa953fd4e, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[2] + 0xa953fd4e, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[10] + 0xa953fd4e, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[14] + 0xa953fd4e, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[1] + 0xa953fd4e, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[3] + 0xa953fd4e, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[8] + 0xa953fd4e, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[11] + 0xa953fd4e, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[6] + 0xa953fd4e, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[15] + 0xa953fd4e, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[13] + 0xa953fd4e, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Keep the left line's result; the parallel line starts again from the chaining values
		int aLeft = a, bLeft = b, cLeft = c, dLeft = d, eLeft = e;

		// state has not been written yet in this method, so it still holds the chaining values
		// from before this block.
		a = state[0];
		b = state[1];
		c = state[2];
		d = state[3];
		e = state[4];

		// Parallel Round 1
		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[5] + 1352829926, 8);
		// The parallel line applies the left line's five functions in reverse order, starting with
		// round 5's b ^ (c | ~d), with other constants and word orders but the same step shape.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[14] + 1352829926, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[7] + 1352829926, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[0] + 1352829926, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[9] + 1352829926, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[2] + 1352829926, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[11] + 1352829926, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[4] + 1352829926, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[13] + 1352829926, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[6] + 1352829926, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[15] + 1352829926, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[8] + 1352829926, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[1] + 1352829926, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[10] + 1352829926, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[3] + 1352829926, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ (c | ~d)) + cache[12] + 1352829926, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Parallel Round 2
		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[6] + 1548603684, 9);
		// Same function as left round 4: bits from b where d is 1, from c otherwise.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[11] + 1548603684, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[3] + 1548603684, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[7] + 1548603684, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[0] + 1548603684, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[13] + 1548603684, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[5] + 1548603684, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[10] + 1548603684, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[14] + 1548603684, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[15] + 1548603684, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[8] + 1548603684, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[12] + 1548603684, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[4] + 1548603684, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[9] + 1548603684, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[1] + 1548603684, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b & d) | (c & ~d)) + cache[2] + 1548603684, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Parallel Round 3
		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[15] + 1836072691, 9);
		// Same function as the left line's round 3, with a different constant and word order.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[5] + 1836072691, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[1] + 1836072691, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[3] + 1836072691, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[7] + 1836072691, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[14] + 1836072691, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[6] + 1836072691, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[9] + 1836072691, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[11] + 1836072691, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[8] + 1836072691, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[12] + 1836072691, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[2] + 1836072691, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[10] + 1836072691, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[0] + 1836072691, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[4] + 1836072691, 7);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((b | ~c) ^ d) + cache[13] + 1836072691, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Parallel Round 4
		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[8] + 2053994217, 15);
		// Same function as left round 2, choosing between c and d by the bits of b.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[6] + 2053994217, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[4] + 2053994217, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[1] + 2053994217, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[3] + 2053994217, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[11] + 2053994217, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[15] + 2053994217, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[0] + 2053994217, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[5] + 2053994217, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[12] + 2053994217, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[2] + 2053994217, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[13] + 2053994217, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[9] + 2053994217, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[7] + 2053994217, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[10] + 2053994217, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + ((~b & d) | (b & c)) + cache[14] + 2053994217, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Parallel Round 5
		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[12] + 0, 8);
		// The last parallel round uses the plain XOR of left round 1, and like that round adds a
		// zero constant.
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[15] + 0, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[10] + 0, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[4] + 0, 9);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[1] + 0, 12);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[5] + 0, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[8] + 0, 14);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[7] + 0, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[6] + 0, 8);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[2] + 0, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[13] + 0, 6);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[14] + 0, 5);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[0] + 0, 15);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[3] + 0, 13);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[9] + 0, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		rotatedTemp = rotateLeft(a + (b ^ c ^ d) + cache[11] + 0, 11);
		t = rotatedTemp + e;
		a = e;
		e = d;
		d = rotateLeft(c, 10);
		c = b;
		b = t;

		// Combine both lines into the chaining values
		t = state[1] + cLeft + d;
		// Each new chaining word adds an old one, a left register and a parallel register in a
		// rotated pairing, e.g. new state[0] = old state[1] + cLeft + d. t keeps that value
		// because state[1] is overwritten on this line, and state[0] is assigned last so the line
		// before it still reads the old state[0].
		state[1] = state[2] + dLeft + e;
		state[2] = state[3] + eLeft + a;
		state[3] = state[4] + aLeft + b;
		state[4] = state[0] + bLeft + c;
		state[0] = t;
	}

	/**
	 * Returns an independent copy: a new instance receives the counters and element-by-element
	 * copies of buffer and state, so updating or finishing either object leaves the other
	 * unchanged. That lets a shared prefix be hashed once and finished several ways, since
	 * computeHash() alters state. lastDigest is not copied.
	 */
	@Override
	public Object clone() {
		Digest160 oc = new Digest160();
		oc.countHigh = countHigh;
		oc.byteCount = byteCount;
		oc.bufferOffset = bufferOffset;

		// All 64 bytes are copied, not only bufferOffset of them; the bytes past bufferOffset are
		// never read.
		for (int i = 0; i < buffer.length; i++) {
			oc.buffer[i] = buffer[i];
		}

		for (int i = 0; i < state.length; i++) {
			oc.state[i] = state[i];
		}

		return oc;
	}
}
