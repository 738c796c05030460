/*
 * Blowfish block transform over the base class's `workBuffer`. The key tables are built once in
 * the constructor, and `ready` is set only after that.
 */
package app.text;

public class BlowfishDecoder extends AeadCipher {

    public int[] pArray;
	public int[] sBox0;
	public int[] sBox1;
	public int[] sBox2;
	public int[] sBox3;
	
	public BlowfishDecoder(byte[] keyData, byte[] fixIv, int blockCount, int seqNum, int keyTag)
	{
		super(fixIv, 8, 8, blockCount, seqNum, keyTag);
		pArray = new int[18];
		sBox0 = new int[256];
		sBox1 = new int[256];
		sBox2 = new int[256];
		sBox3 = new int[256];
		BlowfishCore.init(keyData, pArray, sBox0, sBox1, sBox2, sBox3);
		ready = true;
	}

	@Override
	public void processBlock()
	{
		// Modes 3 and 4 run the forward block function instead of the reverse rounds below.
		if (mode == 4 || mode == 3) {
			BlowfishCore.cryptBlock(workBuffer, pArray, sBox0, sBox1, sBox2, sBox3);
			return;
		}
		int[] right = new int[1];
		int[] left = new int[1];
		byte[] data = workBuffer;
		int off = 0;
		int[] p = pArray;
		int[] s0 = sBox0;
		int[] s1 = sBox1;
		int[] s2 = sBox2;
		int[] s3 = sBox3;
		right[0] = BlowfishCore.readWord(data, off);
		left[0] = BlowfishCore.readWord(data, off + 4);
		int dataRound = 16;
		// The reverse rounds use subkeys from the top down, starting with p[17].
		right[0] = right[0] ^ p[dataRound + 1];
		int rightRound2 = right[0];
		// Each pass does two rounds, i and i − 1, updating alternate halves, so i from 16 down to
		// 2 uses p[16] through p[1].
		for (int i = dataRound; i > 0; i -= 2) {
			left[0] = BlowfishCore.cryptRound(p, s0, s1, s2, s3, left[0], rightRound2, i);
			rightRound2 = BlowfishCore.cryptRound(p, s0, s1, s2, s3, rightRound2, left[0], i - 1);
		}
		// Final whitening with p[0], then the halves are swapped before writing back.
		left[0] = left[0] ^ p[0];
		int lr = left[0];
		left[0] = rightRound2;
		rightRound2 = lr;
		BlowfishCore.writeWord(rightRound2, data, off);
		BlowfishCore.writeWord(left[0], data, off + 4);
	}
}
