package app.text;

public class LzDeflater extends CipherState2 {

	public DeflateEncoder huffman = new DeflateEncoder();

	public short[] headTable, prevTable;
	public int[] LIMITS = new int[] { 6, 20, 45, 80, 200, 1000 };
	public int maxChain = 80;

	/*
	 * Hash of three bytes into an index of the head table.
	 */
	public final int hashOf(int hashChars, int deltaCode, int match) {
		return ((hashChars << 6) ^ (deltaCode << 3) ^ match)
				& 0x3fff;
	}

	public void reset() {

		outputOffset = 0;

		counter = 0;

		parameters.readIndex = parameters.writeIndex = parameters.bitCount = 0;
		mode = length = 1;

		huffman.reset();

		for (int i = 0; i < headTable.length; i++) {
			headTable[i] = -1;
		}

		for (int i = 0; i < prevTable.length; i++) {
			prevTable[i] = -1;
		}
	}

	/*
	 * 
	 * Insert string in window pointed by "mode" into hash table and rotate
	 * headTable/prevTable
	 */
	public final void insertString(int hashChars, int deltaCode, int match, int mode) {

		int hash = ((hashChars << 6) ^ (deltaCode << 3) ^ match) & 0x3fff;
		short head = headTable[hash];
		headTable[hash] = (short) mode;
		prevTable[mode] = head;
	}


	/*
	 * Chain "search" into the chain table.
	 */
	public int bestLength;
	public int bestPos;
	public int maxLength;

	public final void longestMatch(int head, int offset) {
		int chain = maxChain;
		int where = headTable[head] & 0xffff;
		int scan = mode + offset;

		while (where != 65535 && where >= scan - 32768 && chain > 0) {
			if (window[where + bestLength] == window[scan + bestLength]) {

				/*
				 * Compare the two sequences. Search for the first mismatch
				 */
				int end;
				for (end = 0; end < maxLength
						&& window[where + end] == window[scan + end]; end++) {
				}

				/*
				 * The sequence matched to "end" characters, remember the best
				 * match so far
				 */

				if (end > bestLength) {
					bestLength = end;
					bestPos = where;
					if (end == maxLength) {
						return;
					}
				}
			}
			if ((chain -= 2) == 0) {
				prevTable[where] = -1; // terminator
				return;
			}
			// else continue to follow search chain
			where = prevTable[where] & 0xFFFF;
		}

		return;
	}

	
	public final boolean deflateBlock(boolean flush) {
		int last = length - 259;

		maxLength = 258;

		while (mode < last) {
			int head = hashOf(window[mode], window[mode + 1], window[mode + 2]);

			bestLength = 0;
			if (headTable[head] != -1) {
				longestMatch(head, 0);
			}
			int prevLength = bestLength;

			boolean eob;

			if (prevLength > 2) {
				// lazy matching: look for a longer match one byte further on
				head = hashOf(
						window[mode + 1], 
						window[mode + 2],
						window[mode + 3]);
				
				if (headTable[head] != -1) {
					longestMatch(head, 1);

					// the next position matches longer: emit this byte as a literal
					if (prevLength < bestLength) {

						insertString(window[mode], 
								window[mode + 1], 
								window[mode + 2], 
								mode);
												
						if (huffman.addLiteral(window[mode++] & 0xFF))
							return true;

					}

				}

				insertString(window[mode], 
						window[mode + 1], 
						window[mode + 2], 
						mode);

				eob = huffman.addMatch(bestLength, mode - bestPos);

				int starting = mode + 1;
				mode += bestLength;

				if (eob) {
					return true;
				}

				// insert the rest of the matched positions into the hash chains
				int hash = window[starting] << 6;
				hash ^= window[starting + 1] << 3;
				hash ^= window[starting + 2];
				hash &= 0x3fff;
				prevTable[starting] = headTable[hash];
				headTable[hash] = (short) starting;

				for (int walk = starting + 1; walk < mode; walk++) {
					hash = (((window[walk] << 6)) ^ ((window[walk + 1] << 3)) ^ (window[walk + 2]))
							& 0x3fff;

					prevTable[walk] = headTable[hash];
					headTable[hash] = (short) walk;
				}
			} else {
								
				int hash = ((((window[mode] << 6)) ^ (window[mode + 1] << 3)) ^ (window[mode + 2]))
						& 0x3fff;
							
				
				prevTable[mode] = headTable[hash];
				headTable[hash] = (short) mode;
				int c = (window[mode++] & 0xFF);
				eob = huffman.addLiteral(c);

				if (eob)
					return true;
			}
		}

		/* Proceed out block end */
		if (flush) {
			return false;
		}
		while (true) {
			int head, c;

			while (mode < length - 2) {
				head = hashOf(window[mode], window[mode + 1], window[mode + 2]);
								
				bestLength = 0;
				if (headTable[head] != -1) {
					int remain = (length - mode);
					maxLength = remain < 258 ? remain : 258;
					longestMatch(head, 0);
				}

				prevTable[mode] = headTable[head];
				headTable[head] = (short) mode;

				boolean eob;

				if (bestLength >= 3) {
					eob = huffman.addMatch(bestLength, mode - bestPos);
					int end = mode + bestLength;

					mode++;
					
					while (mode < end) {
						if (mode < length - 2) { // too near the end to hash three bytes otherwise
							head = hashOf(window[mode], 
									window[mode + 1], 
									window[mode + 2]);
													
							prevTable[mode] = headTable[head];
							headTable[head] = (short) mode;
						}
						mode++;
					}
				} else {
					c = window[mode++] & 0xFF;
					eob = huffman.addLiteral(c);
				}

				if (eob)
					return true;
			}

			while (mode < length) {
				c = window[mode++] & 0xFF;
				if (huffman.addLiteral(c))
					return true;
			}
			return true;
		}
	}

	public LzDeflater() {
	
		parameters = new BitBuffer();

		this.outputOffset = 0;
		this.counter = 0;
		window = new byte[65535];
		this.mode = this.length = 0;
		this.headTable = new short[16384];
		for (int i = 0; i < headTable.length; i++)
			headTable[i] = -1;
		this.prevTable = new short[65535];
		for (int i = 0; i < prevTable.length; i++)
			prevTable[i] = -1;
		reset();

	}

}
