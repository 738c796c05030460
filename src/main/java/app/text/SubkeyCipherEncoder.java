/*
 * Block cipher for the `MacCipher` base whose block size is chosen by the caller.
 */
package app.text;

public class SubkeyCipherEncoder extends MacCipher {
	
	public int[] subkeys;
	public int rounds;
	public int blockSize2;
	
	public SubkeyCipherEncoder(byte[] keyData, byte[] fixIv, int blockCount, int seqNum, int blockSize, int keyTag)
	{
		super(fixIv, blockSize, blockSize, blockCount, seqNum, keyTag);
		subkeys = new int[120];
		rounds = 10;
		blockSize2 = blockSize;
		int[] segment = new int[120];
		int[] keys = subkeys;
		// The round count comes from `expandKey`, replacing the initial 10. `segment` is scratch
		// space the expansion is given.
		rounds = AesUtil.expandKey(keyData, blockSize, keys, segment);
		ready = true;
	}

	@Override
	public void cipherBlock()
	{
		AesUtil.encryptBlock(register, subkeys, rounds, blockSize2);
	}
}
