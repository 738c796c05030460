/*
 * Transforms the block held in the inherited workBuffer in place, using a key schedule expanded
 * once at construction. Modes 3 and 4 hand the block to CipherUtil.keyedTransform; other modes
 * split it into four words, pass them through CipherUtil.round and mixWord calls that thread a
 * counter k starting at 63, and write them back.
 */
package app.text;

public class BlockCipher2 extends BlockCipherMode

{
	public int[] keySchedule;

	public BlockCipher2(byte[] key, byte[] tweek, int direct, int blockWidth, int bufWidth)

	{
		super(tweek, 8, 8, direct, blockWidth, bufWidth);
		keySchedule = CipherUtil.expandKey(key);
		// ready is set only after the schedule exists.
		ready = true;
	}


	@Override
	public void processBlock()

	{
		int i, v, k;

		// modes 3 and 4 use the single keyed transform
		if (mode == 4 || mode == 3)
		{
			CipherUtil.keyedTransform(workBuffer, keySchedule);
			return;
		}

		byte[] b = workBuffer;

		k = 63;

		int ii;
		int vector[] = new int[4];

		for (i = 0; i<4; i++)
		{
			// Word i is read from byte offset 2i, matching the two-byte write-back below.
			vector[i] = CipherUtil.readWord(b, i<<1);
		}

		final int lastWord = 3;

		// 5 rounds, mixing pass, 6 rounds, mixing pass, 5 rounds
		for (ii = 0; ii<5; ii++)
		{
			k = CipherUtil.round(vector, keySchedule, k);
		}

		CipherUtil.mixWord(vector, 3, keySchedule);
		CipherUtil.mixWord(vector, 2, keySchedule);
		CipherUtil.mixWord(vector, 1, keySchedule);
		CipherUtil.mixWord(vector, 0, keySchedule);

		for (ii = 0; ii<6; ii++)
		{
			k = CipherUtil.round(vector, keySchedule, k);
		}

		CipherUtil.mixWord(vector, 3, keySchedule);
		CipherUtil.mixWord(vector, 2, keySchedule);
		CipherUtil.mixWord(vector, 1, keySchedule);
		CipherUtil.mixWord(vector, 0, keySchedule);

		for (ii = 0; ii<5; ii++)
		{
			k = CipherUtil.round(vector, keySchedule, k) & 0xff;
		}

		for (i = 0; i<lastWord+1; i++)
		{
			v = vector[i];
			int z = (i<<1);
			b[z++] = (byte)v;
			b[z] = (byte)(v>>>8);
		}

	}

}
