/*
 * Describes a cipher with 64-bit blocks, a 128-bit key and a 64-bit IV. It builds engine objects
 * for encryption and decryption, generates random keys and IVs, and provides big-endian word
 * helpers and a round function over an 8-byte block.
 */
package app.text;

public class XteaSpec extends KeyedBlockCipher {
	public XteaSpec() {
		keyParams = new SpongeParams[] { new SpongeParams(128, 128, 0) };
		ivParams = new SpongeParams[] { new SpongeParams(64, 64, 0) };
		ivLength = 64;
		ivBits = 64;
		blockBits = 64;
		keyBits = 128;
		parallelism = 1;
		repetitions = 1;
	}
	@Override
	public AlgorithmSpec createEncryptor(byte[] skey, byte[] iv) {
		return(new CtrEngine(skey, iv, parallelism, repetitions, ivLength, blockBits));
	}
	@Override
	public AlgorithmSpec createDecryptor(byte[] skey, byte[] iv) {
		return(new XteaEngine2(skey, iv, parallelism, repetitions, ivLength, blockBits));
	}
	@Override
	public void generateKey() {
		this.setKey(CipherUtil2.randomBytes(keyBits / 8));
	}
	@Override
	public void generateIv() {
		this.setIv(CipherUtil2.randomBytes(ivBits / 8));
	}
	public static int readInt(byte[] in, int pos) {
		// Masking after each shift strips sign extension from negative bytes; for example, bytes
		// 01 02 03 04 give 0x01020304.
		return((in[pos+0]<<24 & 0xff000000) | (in[pos+1]<<16 & 0xff0000) | (in[pos+2]<<8 & 0xff00) | (in[pos+3] & 0xff));
	}
	public static void writeInt(int x, byte[] out, int pos) {
		out[pos] = (byte)(x>>>24);
		out[pos+1] = (byte)(x>>>16);
		out[pos+2] = (byte)(x>>>8);
		out[pos+3] = (byte)x;
	}
	public static void readWords(byte[] buf, int[] words) {
		for (int i = 0; i < 4; i++) words[i] = readInt(buf, i * 4);
	}
	/**
	 * Mixes the block's two big-endian halves in place for the given number of rounds; the key
	 * needs four words and the block eight bytes, and zero rounds leaves the block unchanged.
	 */
	public static void encipher(byte[] block, int[] key, int rounds) {
		int v0 = readInt(block, 0);
		int v1 = readInt(block, 4);
		int sum = 0;
		for (int i = 0; i < rounds; i++) {
			sum -= 0x61c88647;
			v0 += (((v1 << 4) + key[0]) ^ (v1 + sum)) ^ ((v1 >>> 5) + key[1]);
			v1 += (((v0 << 4) + key[2]) ^ (v0 + sum)) ^ ((v0 >>> 5) + key[3]);
		}
		writeInt(v0, block, 0);
		writeInt(v1, block, 4);
	}
	public int ivLength = 0;
}
