/*
 * Block transform on 8-byte blocks that applies three 32-word key schedules in one call per block.
 */
package app.text;

public class KeyedBlockCipher extends FeedbackCipherMode {
    public int[] K1;
    public int[] K2;
    public int[] K3;
    
    public KeyedBlockCipher(byte[] key, byte[] ks, int kexLength, int blockSize, int tagSize) {
        super(ks, 8, 8, kexLength, blockSize, tagSize);
        this.K1 = new int[32];
        this.K2 = new int[32];
        this.K3 = new int[32];
        // K1 and K2 are read from key offsets 0 and 8.
        ArrayUtil.unpackWords(key, 0, this.K1);
        ArrayUtil.unpackWords(key, 8, this.K2);
        // A 24-byte key supplies a third subkey; otherwise the first is reused
        if (key.length == 24) {
            this.K3 = new int[32];
            ArrayUtil.unpackWords(key, 16, this.K3);
        } else {
            // K3 then shares K1's array, so any change to K1 also appears in K3.
            this.K3 = this.K1;
        }
        this.useGamma = true;
    }
    
    @Override
    public void cipherBlock() {
        // Passes outputWords and all three schedules to KeyedBlockCipher4.encryptBlock; nothing is
        // returned, so any output goes through that array.
        KeyedBlockCipher4.encryptBlock(this.outputWords, this.K1, this.K2, this.K3);
    }
}
