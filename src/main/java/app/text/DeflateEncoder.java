/*
 * Buffers up to 16384 deflate entries, literals or length/distance matches, counting symbol
 * frequencies as they arrive, then writes them as one dynamic-Huffman block. A stored distance of
 * zero marks a literal; otherwise the byte holds the match length minus 3. Callers add entries
 * until an add method returns true, call writeBlock, then call reset, because writeBlock clears
 * neither the buffer nor the frequencies.
 */
package app.text;

public class DeflateEncoder {
	public int bufferCount;

	/**
	 * Maps a match distance to its deflate distance code by halving ranges. Distance 5 gives dist
	 * 4, which passes the >3 test (code 2, dist 2), for code 4. Distance 1025 gives code 20.
	 */
	public final int distanceCode(int _distance) {
		int dist = _distance - 1;
		int code = 0;
		if (dist > 511) {
			code += 16;
			dist = dist >> 8;
		}
		if (dist > 31) {
			code += 8;
			dist = dist >> 4;
		}
		if (dist > 7) {
			code += 4;
			dist = dist >> 2;
		}
		if (dist > 3) {
			code += 2;
			dist = dist >> 1;
		}
		code += dist;
		return code;
	}

	public byte[] codeLengthOrder;

	public MatchEncoder literalTree;

	public MatchEncoder distanceTree;

	public HuffmanCoder codeLengthTree;

	public DeflateEncoder() {
		bufferCount = 0;
		int[] order = new int[] {
				16,
				17,
				18,
				0,
				8,
				7,
				9,
				6,
				10,
				5,
				11,
				4,
				12,
				3,
				13,
				2,
				14,
				1,
				15 };
		int l = order.length;
		codeLengthOrder = new byte[l];
		for (int i = 0; i < l; i++) {
			codeLengthOrder[i] = (byte) order[i];
		}
		literalTree = new MatchEncoder(286, 15);
		distanceTree = new MatchEncoder(30, 15);
		codeLengthTree = new HuffmanCoder(19, 7);
		windowBytes = new byte[16384];
		windowDistances = new short[16384];
	}

	/**
	 * Takes a length already reduced by 3 and returns its symbol 257–285, with 255 (length 258)
	 * special-cased to 285. Example: 8 (length 11) halves once to code 261 and len 4, giving 265.
	 */
	public final int lengthCode(int length) {
		if (length == 255) {
			return 269 + 16;
		}
		int code = 257;
		int len = length;
		while (len >= 8) {
			code += 4;
			len = len >> 1;
		}
		code += len;
		return code;
	}

	/**
	 * @param literal
	 *            Literal to write
	 * @return Whether write buffer is filled
	 */
	public boolean addLiteral(int literal) {
		windowBytes[bufferCount] = (byte) literal;
		windowDistances[bufferCount] = 0;
		bufferCount++;
		literalTree.frequencies[literal + 0]++;
		// A true result means the next add would run past the 16384-entry arrays.
		boolean isFull = bufferCount == 16384;
		return isFull;
	}

	public byte[] windowBytes;

	public short[] windowDistances;

	/**
	 * @param length
	 *            Match length
	 * @param distance
	 *            Match distance
	 * @return Whether write buffer is filled
	 */
	public boolean addMatch(int length, int distance) {
		// Storing length minus 3 keeps lengths 3–258 within one byte as 0–255.
		int len = length - 3;
		windowBytes[bufferCount] = (byte) len;
		windowDistances[bufferCount] = (short) distance;
		bufferCount++;
		int litLen = lengthCode(len);
		int disLen = distanceCode(distance);
		literalTree.frequencies[litLen]++;
		distanceTree.frequencies[disLen]++;
		boolean isFull = bufferCount == 16384;
		return isFull;
	}

	public void reset() {
		literalTree = new MatchEncoder(286, 15);
		distanceTree = new MatchEncoder(30, 15);
		codeLengthTree = new HuffmanCoder(19, 7);
		for (int i = 0; i < 16384; i++) {
			windowBytes[i] = 0;
			windowDistances[i] = 0;
		}
		bufferCount = 0;
	}

	/**
	 * @param writer
	 *            Destination
	 * @param isLastBlock
	 *            Whether this block is last in stream
	 */
	public void writeBlock(BitBuffer writer, boolean isLastBlock) {
		// Counts the end-of-block symbol 256, which is emitted once at the end, so that it gets a
		// code.
		literalTree.frequencies[256]++;
		literalTree.build();
		distanceTree.build();
		literalTree.buildMatches();
		distanceTree.buildMatches();
		literalTree.buildLengths(codeLengthTree);
		distanceTree.buildLengths(codeLengthTree);
		codeLengthTree.build();
		// HCLEN covers code-length codes up to the last nonzero one in the permuted order, and is
		// never fewer than 4.
		int end = 4;
		for (int i = 18; i > 4; i--) {
			if (codeLengthTree.lengths[codeLengthOrder[i]] != 0) {
				end = i + 1;
				break;
			}
		}
		// final-block flag, then block type 2 (dynamic Huffman)
		writer.writeBits(isLastBlock ? 1 : 0, 1);
		writer.writeBits(2, 2);
		int hLit = literalTree.usedLength();
		int hDist = distanceTree.usedLength();
		int hclen = end;
		writer.writeBits(hLit - 257, 5);
		writer.writeBits(hDist - 1, 5);
		writer.writeBits(hclen - 4, 4);
		for (int i = 0; i < hclen; i++) {
			writer.writeBits(codeLengthTree.lengths[codeLengthOrder[i]], 3);
		}
		literalTree.writeTree(writer, codeLengthTree);
		distanceTree.writeTree(writer, codeLengthTree);
		literalTree.writer = writer;
		distanceTree.writer = writer;
		for (int bPos = 0; bPos < bufferCount; bPos++) {
			// Masking recovers distances above 32767 that the short cast stored as negative
			// values.
			int distance = windowDistances[bPos] & 0xFFFF;
			if (distance == 0) {
				int literal = windowBytes[bPos] & 0xFF;
				literalTree.emit(literal);
			} else {
				int len = (windowBytes[bPos] & 0xFF);
				int dis = distance;
				int sym = lengthCode(len);
				int dist = distanceCode(dis);
				literalTree.emit(sym);
				if ((sym >= 261) && (sym <= 284)) {
					// Length symbols 261–284 carry (sym-261)/4 extra bits. For example, 265
					// carries 1 bit, the low bit of len.
					int eBits = (sym - 261) / 4;
					int val = len & ((1 << eBits) - 1);
					writer.writeBits(val, eBits);
				}
				distanceTree.emit(dist);
				if (dist >= 4) {
					int eBits = (dist - 2) / 2;
					int val = (dis - 1) & ((1 << eBits) - 1);
					writer.writeBits(val, eBits);
				}
			}
		}
		literalTree.emit(256);
	}
}
