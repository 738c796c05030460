/*
 * Implements the ChaCha20 stream cipher. init loads the 256-bit key, the nonce and the counter
 * into a 16-word state, and update XORs data in place with keystream made by transform. Keystream
 * comes in 64-byte blocks held in block, and blockPos records how far into the current block the
 * stream has got, so back-to-back update calls continue one stream with no gap. Because XOR undoes
 * itself, the same call both encrypts and decrypts. init must run after construction or reset and
 * before update, since reset leaves every state word zero.
 */
package app.text;

public class ChaCha20Cipher {

	/**
	 * The four fixed ChaCha20 constant words, which init copies into state words 0 to 3.
	 */
	public static final int [] CONSTANTS = { 0x61707865, 0x3320646e, 0x79622d32, 0x6b206574 };
	
	/**
	 * state holds the input words and the block counter between calls; wState is scratch space
	 * that transform overwrites for each block's rounds.
	 */
	public int [] state, wState;
	public byte []block;
	/**
	 * Offset, from 0 to 63, of the next unused keystream byte in block; 0 means the next byte
	 * forces a fresh block.
	 */
	public int blockPos;

	public ChaCha20Cipher() {
		// 4 words for specific constant values
		// 8 words for key
		state = new int[16]; 
		wState = new int[16]; // working state;
		block = new byte[64];
		blockPos = 0;
		reset();
	}

	public static int rotl(int v, int disp) {
		// rotate left
		return (v << disp) | (v >>> (-disp));
	}

	public void reset() {
		for(int i = 0; i < 16; i++)
			state[i] = wState[i] = 0;
		for(int i = 0; i < 64; i++)
			block[i] = 0;
		blockPos = 0;
	}
	
	public void init(byte [] key, byte [] nonce, long position) {
		System.arraycopy(CONSTANTS, 0, state, 0, 4);
		state[4] = readLe32(key, 0);
		state[5] = readLe32(key, 4);
		state[6] = readLe32(key, 8);
		state[7] = readLe32(key, 12);
		state[8] = readLe32(key, 16);
		state[9] = readLe32(key, 20);
		state[10] = readLe32(key, 24);
		state[11] = readLe32(key, 28);

		// A 12-byte nonce gets a 32-bit counter in word 12. An 8-byte nonce gets a 64-bit
		// position, with the low half in word 12 and the high half in word 13. Any other nonce
		// length leaves words 12 to 15 as they were.
		if(nonce.length == 12) {
			// the counter
			state[12] = (int) position;
			state[13] = readLe32(nonce, 0);
			state[14] = readLe32(nonce, 4); 
			state[15] = readLe32(nonce, 8); 
		}
		else if(nonce.length == 8) {
			state[12] = (int) position; // initial counter value
			state[13] = (int) (position >>> 32);
			state[14] = readLe32(nonce, 0); 
			state[15] = readLe32(nonce, 4); 
		}
	}

	public void update(byte [] data) throws CodecException {
		// Example: with blockPos 60 and 10 bytes, the first 4 bytes use the end of the held block,
		// a new block covers bytes 4 to 9, and blockPos ends at 6.
		ChaCha20Cipher.transform(data, state, wState, block, blockPos);
		blockPos += data.length;
		blockPos %= 64;
	}
	
	public static int readLe32(byte [] data, int pos) {
		// Builds the value little-endian; each mask strips the sign extension that widening a
		// negative byte to int would add.
		int r = ((int) data[pos]) & 0x000000FF
				| (((int) (data[pos + 1]) << 8) & 0x0000FF00)
				| (((int) (data[pos + 2]) << 16) & 0x00FF0000)
				| (((int) (data[pos + 3]) << 24) & 0xFF000000);
		return r;
	}

	public static void transform(byte[] bytes, 
			int [] state, int [] wState, byte []block, int blockPos) throws CodecException {

		for (int i = 0; i < bytes.length; i++) {
			int bi = (i + blockPos) % 64;
			// A new block is made only at a block boundary; otherwise the block bytes kept from
			// earlier calls are reused.
			if (bi == 0) {
				System.arraycopy(state, 0, wState, 0, 16); // Initialise
														// keystream block

				// Twenty rounds of: column rounds followed by diagonal
				// rounds,2 per loop
				for (int j = 20; j > 0; j -= 2) {
					// column round: alters each of 16 state words once
					wState[0] += wState[4];// 0
					wState[12] = rotl(wState[12] ^ wState[0], 16);
					wState[8] += wState[12];
					wState[4] = rotl(wState[4] ^ wState[8], 12);
					wState[0] += wState[4];
					wState[12] = rotl(wState[12] ^ wState[0], 8);
					wState[8] += wState[12];
					wState[4] = rotl(wState[4] ^ wState[8], 7);

					wState[1] += wState[5];// 1
					wState[13] = rotl(wState[13] ^ wState[1], 16);
					wState[9] += wState[13];
					wState[5] = rotl(wState[5] ^ wState[9], 12);
					wState[1] += wState[5];
					wState[13] = rotl(wState[13] ^ wState[1], 8);
					wState[9] += wState[13];
					wState[5] = rotl(wState[5] ^ wState[9], 7);

					wState[2] += wState[6];// 2
					wState[14] = rotl(wState[14] ^ wState[2], 16);
					wState[10] += wState[14];
					wState[6] = rotl(wState[6] ^ wState[10], 12);
					wState[2] += wState[6];
					wState[14] = rotl(wState[14] ^ wState[2], 8);
					wState[10] += wState[14];
					wState[6] = rotl(wState[6] ^ wState[10], 7);

					wState[3] += wState[7];// 3
					wState[15] = rotl(wState[15] ^ wState[3], 16);
					wState[11] += wState[15];
					wState[7] = rotl(wState[7] ^ wState[11], 12);
					wState[3] += wState[7];
					wState[15] = rotl(wState[15] ^ wState[3], 8);
					wState[11] += wState[15];
					wState[7] = rotl(wState[7] ^ wState[11], 7);

					// diagonal round
					wState[0] += wState[5];// 0
					wState[15] = rotl(wState[15] ^ wState[0], 16);
					wState[10] += wState[15];
					wState[5] = rotl(wState[5] ^ wState[10], 12);
					wState[0] += wState[5];
					wState[15] = rotl(wState[15] ^ wState[0], 8);
					wState[10] += wState[15];
					wState[5] = rotl(wState[5] ^ wState[10], 7);

					wState[1] += wState[6];// 1
					wState[12] = rotl(wState[12] ^ wState[1], 16);
					wState[11] += wState[12];
					wState[6] = rotl(wState[6] ^ wState[11], 12);
					wState[1] += wState[6];
					wState[12] = rotl(wState[12] ^ wState[1], 8);
					wState[11] += wState[12];
					wState[6] = rotl(wState[6] ^ wState[11], 7);

					wState[2] += wState[7];// 2
					wState[13] = rotl(wState[13] ^ wState[2], 16);
					wState[8] += wState[13];
					wState[7] = rotl(wState[7] ^ wState[8], 12);
					wState[2] += wState[7];
					wState[13] = rotl(wState[13] ^ wState[2], 8);
					wState[8] += wState[13];
					wState[7] = rotl(wState[7] ^ wState[8], 7);

					wState[3] += wState[4];// 3
					wState[14] = rotl(wState[14] ^ wState[3], 16);
					wState[9] += wState[14];
					wState[4] = rotl(wState[4] ^ wState[9], 12);
					wState[3] += wState[4];
					wState[14] = rotl(wState[14] ^ wState[3], 8);
					wState[9] += wState[14];
					wState[4] = rotl(wState[4] ^ wState[9], 7);
				}

				for (int k = 0; k < 16; k++) {
					// Adding the input words back after the rounds, then writing each sum least
					// significant byte first, fills the 64 keystream bytes.
					int kpj = wState[k] + state[k]; // sum up with initial
					// data
					int j = k * 4;
					block[j] = (byte) kpj;
					block[j + 1] = (byte) (kpj >>> 8);
					block[j + 2] = (byte) (kpj >>> 16);
					block[j + 3] = (byte) (kpj >>> 24);
				}

				// Only word 12 is incremented, once per block; when it wraps to zero, the
				// exception is thrown before the current byte is XORed.
				if (++state[12] == 0) {
					// the block counter wrapped around
					throw new CodecException(StringTable.decode("", 0, 28, 114));
				}
			}
			bytes[i] ^= block[bi]; // xor with key stream
		}
	}
}
