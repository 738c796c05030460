/*
 * Sets up Blowfish key tables from `keyData` and hands `fixIv` and 8-byte sizes to the `MacCipher`
 * base. `cipherBlock` then runs the forward block function on the base's `register` in place.
 */
package app.text;

public class BlowfishEncoder extends MacCipher {
	
	public int[] pArray;
	public int[] sBox0;
	public int[] sBox1;
	public int[] sBox2;
	public int[] sBox3;
	
	public BlowfishEncoder(byte[] keyData, byte[] fixIv, int blockCount, int seqNum, int keyTag)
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
	public void cipherBlock()
	{
		BlowfishCore.cryptBlock(register, pArray, sBox0, sBox1, sBox2, sBox3);
	}
}
