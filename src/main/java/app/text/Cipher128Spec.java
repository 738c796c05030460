/*
 * Describes a cipher setup with a 128-bit key, a 128-bit block and a 256-bit IV. It creates random
 * keys and IVs of those sizes and builds encrypting or decrypting transforms for the configured
 * mode.
 */
package app.text;

public class Cipher128Spec extends SdkBase {
    public Cipher128Spec() {
        SpongeParams[] blockSizes = new SpongeParams[1];
        SpongeParams[] keySizes = new SpongeParams[1];
        blockSizes[0] = new SpongeParams(128, 256, 64);
        this.legalBlockSizes = blockSizes;
        keySizes[0] = new SpongeParams(128, 128, 0);
        this.legalKeySizes = keySizes;
        this.keyBits = 128;
        this.blockBits = 128;
        this.ivBits = 256;
        this.mode = 1;
        this.rounds = 1;
    }

    @Override
    public void generateKey() {
        // keyBits / 8 turns bits into bytes, so 128 gives a 16-byte key.
        setKey(ByteUtils.randomBytes(this.keyBits / 8));
    }

    @Override
    public void generateIv() {
        setIv(ByteUtils.randomBytes(this.ivBits / 8));
    }

    @Override
    public BlockTransform newEncryptor(byte[] key, byte[] iv) {
        int i = this.mode;
        // Mode 7 uses XtsEngine with the key and a direction flag only, ignoring the IV. Other
        // modes pass mode, rounds and block size on.
        if (i == 7) {
            return new XtsEngine(key, true);
        }
        return new BlockKeyEngine(key, iv, i, this.rounds, this.blockBits);
    }

    @Override
    public BlockTransform newDecryptor(byte[] key, byte[] iv) {
        int i = this.mode;
        if (i == 7) {
            return new XtsEngine(key, false);
        }
        return new KeyedCipher2(key, iv, i, this.rounds, this.blockBits);
    }
}
