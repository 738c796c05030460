/*
 * Runs a feedback cipher mode over 16-byte blocks. Each block step passes the work buffer to
 * AesEngine2.decryptBlock, using a key schedule built once in the constructor.
 */
package app.text;

public class BlockKeyEngine extends FeedbackCipherMode {
    public int[] roundKeys = new int[64];
    public int rounds = 10;

    public BlockKeyEngine(byte[] key, byte[] iv, int mode, int padding, int paddingMode) {
        super(iv, 16, 16, mode, padding, paddingMode);
        // expandKey fills roundKeys and returns the round count, which replaces the default of 10.
        // The second array is scratch space.
        rounds = AesEngine2.expandKey(key, 0, key.length, roundKeys, new int[64]);
        ready = true;
    }

    @Override
    public void cipherBlock() {
        AesEngine2.decryptBlock(workBuffer, roundKeys, rounds);
    }
}
