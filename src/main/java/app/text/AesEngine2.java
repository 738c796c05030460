/*
 * Builds every lookup table once, in the static initializer, from GF(2^8) power and log tables:
 * the S-boxes, the round constants and words that combine SubBytes with MixColumns. expandKey
 * fills a forward schedule that encryptBlock reads and an inverse-order schedule that decryptBlock
 * reads, and returns the round count. Each block method must get the round count together with the
 * schedule it expects. All tables are shared static arrays that every call reads.
 */
package app.text;

/**
 * AES block cipher: lookup tables, key expansion for 128, 192 and 256-bit keys
 * and the encryption and decryption of single 16-byte blocks.
 */
public class AesEngine2 extends Cipher128Spec {
	public static int[] SBOX = new int[256];
	public static int[] TE0 = new int[256];
	public static int[] TE1 = new int[256];
	public static int[] TE2 = new int[256];
	public static int[] TE3 = new int[256];
	public static int[] INV_SBOX = new int[256];
	public static int[] TD0 = new int[256];
	public static int[] TD1 = new int[256];
	public static int[] TD2 = new int[256];
	public static int[] TD3 = new int[256];
	public static int[] RCON = new int[10];
	/**
	 * SBOX_WORDn[b] = TDn[SBOX[b]]; the S-box cancels the inverse S-box inside TDn, which leaves
	 * the InvMixColumns contribution of raw byte b, used to convert round keys for decryption.
	 */
	public static int[] SBOX_WORD0 = new int[256];
	public static int[] SBOX_WORD1 = new int[256];
	public static int[] SBOX_WORD2 = new int[256];
	public static int[] SBOX_WORD3 = new int[256];
	static {
		int[] pow = new int[256];
		int[] log = new int[256];
		int x = 1;
		// Powers of the generator 3: pow[0]=1, pow[1]=3, pow[2]=5. On i=255 the value wraps to 1,
		// so log[1] ends as 255, which still works because 255 is 0 modulo 255.
		for (int i = 0; i < 256; i++) {
			pow[i] = x;
			log[x] = i;
			x = xtime(x) ^ x; // x * 3 in GF(2^8) (the AES polynomial 0x11b)
		}
		x = 1;
		for (int i = 0; i < 10; i++) {
			RCON[i] = x << 24;
			x = xtime(x);
		}
		// Zero has no multiplicative inverse, so its entry is set directly.
		SBOX[0] = 0x63;
		INV_SBOX[0x63] = 0;
		for (int i = 1; i < 256; i++) {
			// The inverse of i is 3^(255-log i); for i=1, log is 255, giving pow[0]=1.
			int inv = pow[255 - log[i]];
			// Affine step: the byte XOR its left rotations by 1 to 4 bits, XOR 0x63. Since & binds
			// tighter than ^, each rotation is cut to 8 bits before the XOR.
			inv = (inv ^ (inv << 1 | inv >>> 7) & 0xff
			^ (inv << 2 | inv >>> 6) & 0xff
			^ (inv << 3 | inv >>> 5) & 0xff
			^ (inv << 4 | inv >>> 4) & 0xff
			^ 0x63);
			SBOX[i] = inv;
			INV_SBOX[inv] = i;
		}
		for (int i = 0; i < 256; i++) {
			int s = SBOX[i];
			int s2 = xtime(s);
			int s3 = s2 ^ s;
			// TE0 packs the column (2s, s, s, 3s) from the top byte down; TE1 to TE3 are byte
			// rotations of it, one per row position.
			TE0[i] = s2 << 24 ^ s << 16 ^ s << 8 ^ s3;
			TE1[i] = rotr8(TE0[i]);
			TE2[i] = rotr8(TE1[i]);
			TE3[i] = rotr8(TE2[i]);
			int si = INV_SBOX[i];
			// TD0 packs (14, 9, 13, 11) times the inverse S-box value, the InvMixColumns
			// coefficients.
			TD0[i] = gmul(14, si, pow, log) << 24
			^ gmul(9, si, pow, log) << 16
			^ gmul(13, si, pow, log) << 8
			^ gmul(11, si, pow, log);
			TD1[i] = rotr8(TD0[i]);
			TD2[i] = rotr8(TD1[i]);
			TD3[i] = rotr8(TD2[i]);
		}
		for (int i = 0; i < 256; i++) {
			SBOX_WORD0[i] = TD0[SBOX[i]];
			SBOX_WORD1[i] = TD1[SBOX[i]];
			SBOX_WORD2[i] = TD2[SBOX[i]];
			SBOX_WORD3[i] = TD3[SBOX[i]];
		}
	}
	/**
	 * Needs a and b in 0..255; the zero check is required because log[0] holds no real logarithm.
	 */
	public static int gmul(int a, int b, int[] pow, int[] log) {
		if (a == 0 || b == 0) return 0;
		return pow[(log[a] + log[b]) % 255];
	}
	/**
	 * Example: 16 bytes give 128 bits, 10 rounds, nk=4 and total=44. For 192-bit keys w needs 54
	 * entries and for 256-bit keys 64, since the last pass writes a full group past total.
	 */
	public static int expandKey(byte[] keyBytes, int keyOffset, int byteLen, int[] w, int[] rk) {
		int keyLen = byteLen * 8;
		int rounds = keyLen == 128 ? 10 : (keyLen == 192 ? 12 : (keyLen == 256 ? 14 : 10));
		int nk = keyLen >>> 5;
		for (int i = 0; i < nk; i++) {
			// Packs four key bytes big-endian; the masks undo sign extension of negative bytes.
			w[i] = (keyBytes[keyOffset + i * 4] << 24) & (int)4278190080L
			| (keyBytes[keyOffset + i * 4 + 1] << 16) & 16711680
			| (keyBytes[keyOffset + i * 4 + 2] << 8) & 65280
			| keyBytes[keyOffset + i * 4 + 3] & 255;
		}
		int total = (rounds + 1) * 4;
		// index of the first word of the last round key
		int last = 0;
		switch (keyLen) {
			case 128:
				for (int rc = 0, i = nk; rc < 10; rc++) {
					// The byte taken from bits 16..23 goes to the top, so the previous word is
					// rotated left by 8 bits before substitution.
					w[i] = w[i - 4] ^ RCON[rc]
					^ SBOX[w[i - 1] >>> 16 & 255] << 24
					^ SBOX[w[i - 1] >>> 8 & 255] << 16
					^ SBOX[w[i - 1] & 255] << 8
					^ SBOX[w[i - 1] >>> 24 & 255];
					w[i + 1] = w[i - 3] ^ w[i];
					w[i + 2] = w[i - 2] ^ w[i + 1];
					w[i + 3] = w[i - 1] ^ w[i + 2];
					last = i;
					i += 4;
				}
				break;
			case 192: {
				int i = nk;
				int rc = 0;
				// Six words per pass; the last pass, at i=48, writes w[48..53], and last=48 marks
				// the final round key w[48..51].
				while (i < total) {
					w[i] = w[i - 6] ^ RCON[rc]
					^ SBOX[w[i - 1] >>> 16 & 255] << 24
					^ SBOX[w[i - 1] >>> 8 & 255] << 16
					^ SBOX[w[i - 1] & 255] << 8
					^ SBOX[w[i - 1] >>> 24 & 255];
					w[i + 1] = w[i - 5] ^ w[i];
					w[i + 2] = w[i - 4] ^ w[i + 1];
					w[i + 3] = w[i - 3] ^ w[i + 2];
					w[i + 4] = w[i - 2] ^ w[i + 3];
					w[i + 5] = w[i - 1] ^ w[i + 4];
					last = i;
					rc++;
					i += 6;
				}
				break;
			}
			case 256: {
				int i = nk;
				int rc = 0;
				while (i < total) {
					w[i] = w[i - 8] ^ RCON[rc]
					^ SBOX[w[i - 1] >>> 16 & 255] << 24
					^ SBOX[w[i - 1] >>> 8 & 255] << 16
					^ SBOX[w[i - 1] & 255] << 8
					^ SBOX[w[i - 1] >>> 24 & 255];
					w[i + 1] = w[i - 7] ^ w[i];
					w[i + 2] = w[i - 6] ^ w[i + 1];
					w[i + 3] = w[i - 5] ^ w[i + 2];
					// For 256-bit keys the fifth word of each group gets a plain SubWord, with no
					// rotation and no round constant.
					w[i + 4] = w[i - 4] ^ SBOX[w[i + 3] >>> 24 & 255] << 24
					^ SBOX[w[i + 3] >>> 16 & 255] << 16
					^ SBOX[w[i + 3] >>> 8 & 255] << 8
					^ SBOX[w[i + 3] & 255];
					w[i + 5] = w[i - 3] ^ w[i + 4];
					w[i + 6] = w[i - 2] ^ w[i + 5];
					w[i + 7] = w[i - 1] ^ w[i + 6];
					last = i;
					rc++;
					i += 8;
				}
				break;
			}
		}
		// decryption schedule: round keys in reverse order, the inner ones through InvMixColumns
		rk[0] = w[last];
		rk[1] = w[last + 1];
		rk[2] = w[last + 2];
		rk[3] = w[last + 3];
		int k = 4;
		int src = last + 4;
		// Walks the forward keys backwards, four words at a time. For 128 bits, last=40 and
		// src=44, so the first pass reads w[36..39].
		for (int r = 1; r < rounds; r++) {
			int t0 = w[src - 8];
			rk[k] = SBOX_WORD0[t0 >>> 24 & 255]
			^ SBOX_WORD1[t0 >>> 16 & 255]
			^ SBOX_WORD2[t0 >>> 8 & 255]
			^ SBOX_WORD3[t0 & 255];
			int t1 = w[src - 7];
			rk[k + 1] = SBOX_WORD0[t1 >>> 24 & 255]
			^ SBOX_WORD1[t1 >>> 16 & 255]
			^ SBOX_WORD2[t1 >>> 8 & 255]
			^ SBOX_WORD3[t1 & 255];
			int t2 = w[src - 6];
			rk[k + 2] = SBOX_WORD0[t2 >>> 24 & 255]
			^ SBOX_WORD1[t2 >>> 16 & 255]
			^ SBOX_WORD2[t2 >>> 8 & 255]
			^ SBOX_WORD3[t2 & 255];
			int t3 = w[src - 5];
			rk[k + 3] = SBOX_WORD0[t3 >>> 24 & 255]
			^ SBOX_WORD1[t3 >>> 16 & 255]
			^ SBOX_WORD2[t3 >>> 8 & 255]
			^ SBOX_WORD3[t3 & 255];
			k += 4;
			src -= 4;
		}
		// After the loop src-8 is 0, so the first forward key w[0..3] becomes the last decryption
		// key unchanged.
		rk[k] = w[src - 8];
		rk[k + 1] = w[src - 7];
		rk[k + 2] = w[src - 6];
		rk[k + 3] = w[src - 5];
		return rounds;
	}
	/**
	 * Encrypts b[0..15] in place. rk needs (rounds+1)*4 words in forward order. t and s swap after
	 * each round, so no arrays are allocated inside the loop.
	 */
	public static void encryptBlock(byte[] b, int[] rk, int rounds) {
		int[] t = new int[4];
		int[] s = new int[4];
		int ti = 0;
		int rki = 0;
		int bi = 0;
		for (int i = 0; i < 4; i++, rki++) {
			t[ti++] = rk[rki]
			^ (b[bi++] << 24) & (int)4278190080L
			^ (b[bi++] << 16) & 16711680
			^ (b[bi++] << 8) & 65280
			^ b[bi++] & 255;
		}
		// Each output word takes one byte from each state word along a diagonal, which performs
		// ShiftRows.
		for (int r = 1; r < rounds; r++) {
			s[0] = rk[rki++]
			^ TE0[t[0] >>> 24 & 255] ^ TE1[t[1] >>> 16 & 255]
			^ TE2[t[2] >>> 8 & 255] ^ TE3[t[3] & 255];
			s[1] = rk[rki++]
			^ TE0[t[1] >>> 24 & 255] ^ TE1[t[2] >>> 16 & 255]
			^ TE2[t[3] >>> 8 & 255] ^ TE3[t[0] & 255];
			s[2] = rk[rki++]
			^ TE0[t[2] >>> 24 & 255] ^ TE1[t[3] >>> 16 & 255]
			^ TE2[t[0] >>> 8 & 255] ^ TE3[t[1] & 255];
			s[3] = rk[rki++]
			^ TE0[t[3] >>> 24 & 255] ^ TE1[t[0] >>> 16 & 255]
			^ TE2[t[1] >>> 8 & 255] ^ TE3[t[2] & 255];
			int[] tmp = t;
			t = s;
			s = tmp;
		}
		// The last round has no MixColumns, so it uses the plain S-box.
		s[0] = rk[rki++]
		^ SBOX[t[0] >>> 24 & 255] << 24
		^ SBOX[t[1] >>> 16 & 255] << 16
		^ SBOX[t[2] >>> 8 & 255] << 8
		^ SBOX[t[3] & 255];
		s[1] = rk[rki++]
		^ SBOX[t[1] >>> 24 & 255] << 24
		^ SBOX[t[2] >>> 16 & 255] << 16
		^ SBOX[t[3] >>> 8 & 255] << 8
		^ SBOX[t[0] & 255];
		s[2] = rk[rki++]
		^ SBOX[t[2] >>> 24 & 255] << 24
		^ SBOX[t[3] >>> 16 & 255] << 16
		^ SBOX[t[0] >>> 8 & 255] << 8
		^ SBOX[t[1] & 255];
		s[3] = rk[rki++]
		^ SBOX[t[3] >>> 24 & 255] << 24
		^ SBOX[t[0] >>> 16 & 255] << 16
		^ SBOX[t[1] >>> 8 & 255] << 8
		^ SBOX[t[2] & 255];
		bi = 0;
		for (int i = 0; i < 4; i++) {
			int v = s[i];
			b[bi++] = (byte)(v >>> 24);
			b[bi++] = (byte)(v >>> 16);
			b[bi++] = (byte)(v >>> 8);
			b[bi++] = (byte)v;
		}
	}
	/**
	 * Needs the rk from expandKey, whose inner keys went through InvMixColumns; that allows the TD
	 * lookups and the key XOR to follow the same order as encryption.
	 */
	public static void decryptBlock(byte[] b, int[] rk, int rounds) {
		int[] t = new int[4];
		int[] s = new int[4];
		int ti = 0;
		int rki = 0;
		int bi = 0;
		for (int i = 0; i < 4; i++, rki++) {
			t[ti++] = rk[rki]
			^ (b[bi++] << 24) & (int)4278190080L
			^ (b[bi++] << 16) & 16711680
			^ (b[bi++] << 8) & 65280
			^ b[bi++] & 255;
		}
		for (int r = 1; r < rounds; r++) {
			// The diagonal t[0], t[3], t[2], t[1] runs the other way, which performs InvShiftRows.
			s[0] = rk[rki++]
			^ TD0[t[0] >>> 24 & 255] ^ TD1[t[3] >>> 16 & 255]
			^ TD2[t[2] >>> 8 & 255] ^ TD3[t[1] & 255];
			s[1] = rk[rki++]
			^ TD0[t[1] >>> 24 & 255] ^ TD1[t[0] >>> 16 & 255]
			^ TD2[t[3] >>> 8 & 255] ^ TD3[t[2] & 255];
			s[2] = rk[rki++]
			^ TD0[t[2] >>> 24 & 255] ^ TD1[t[1] >>> 16 & 255]
			^ TD2[t[0] >>> 8 & 255] ^ TD3[t[3] & 255];
			s[3] = rk[rki++]
			^ TD0[t[3] >>> 24 & 255] ^ TD1[t[2] >>> 16 & 255]
			^ TD2[t[1] >>> 8 & 255] ^ TD3[t[0] & 255];
			int[] tmp = t;
			t = s;
			s = tmp;
		}
		s[0] = rk[rki++]
		^ INV_SBOX[t[0] >>> 24 & 255] << 24
		^ INV_SBOX[t[3] >>> 16 & 255] << 16
		^ INV_SBOX[t[2] >>> 8 & 255] << 8
		^ INV_SBOX[t[1] & 255];
		s[1] = rk[rki++]
		^ INV_SBOX[t[1] >>> 24 & 255] << 24
		^ INV_SBOX[t[0] >>> 16 & 255] << 16
		^ INV_SBOX[t[3] >>> 8 & 255] << 8
		^ INV_SBOX[t[2] & 255];
		s[2] = rk[rki++]
		^ INV_SBOX[t[2] >>> 24 & 255] << 24
		^ INV_SBOX[t[1] >>> 16 & 255] << 16
		^ INV_SBOX[t[0] >>> 8 & 255] << 8
		^ INV_SBOX[t[3] & 255];
		s[3] = rk[rki++]
		^ INV_SBOX[t[3] >>> 24 & 255] << 24
		^ INV_SBOX[t[2] >>> 16 & 255] << 16
		^ INV_SBOX[t[1] >>> 8 & 255] << 8
		^ INV_SBOX[t[0] & 255];
		bi = 0;
		for (int i = 0; i < 4; i++) {
			int v = s[i];
			b[bi++] = (byte)(v >>> 24);
			b[bi++] = (byte)(v >>> 16);
			b[bi++] = (byte)(v >>> 8);
			b[bi++] = (byte)v;
		}
	}
	public static int xtime(int v) {
		// Doubling modulo 0x11b: 0x57 gives 0xae, and 0x80 gives 0x00 ^ 0x1b = 0x1b.
		return (v & 128) != 0 ? v << 1 & 255 ^ 27 : v << 1 & 255;
	}
	public static int rotr8(int v) {
		// Rotates right by one byte: 0x11223344 gives 0x44112233.
		return v >>> 8 | v << 24;
	}
}
