/*
 * Adapts AesEngine2 to BlockCipherMode with 16-byte blocks: the key is expanded once into
 * keyTable, and processBlock transforms workBuffer in place with it.
 */
package app.text;

public class KeyedCipher2 extends BlockCipherMode {

	public int[] keyTable;
	public int rounds;

	public KeyedCipher2(byte[] key, byte[] initVector, int mode, int bytesPerLine, int groupingMode) {
		super(initVector, 16, 16, mode, bytesPerLine, groupingMode);
		keyTable = new int[64];
		rounds = 10;
		switch (this.mode) {
			case 3:
			case 4:
            case 6:
				// Modes 3, 4 and 6 keep the schedule filled through expandKey's fourth array
				// argument, which decryptBlock then reads; other modes keep the fifth.
				rounds = AesEngine2.expandKey(key, 0, key.length, keyTable, new int[64]);
				break;
			default:
				rounds = AesEngine2.expandKey(key, 0, key.length, new int[64], keyTable);
				break;
		}
		initialized = true;
	}

	@Override
	public void processBlock() {
		switch (mode) {
			case 3:
			case 4:
            case 6:
				AesEngine2.decryptBlock(workBuffer, keyTable, rounds);
				break;
			default:
				AesEngine2.encryptBlock(workBuffer, keyTable, rounds);
				break;
		}
	}

}
