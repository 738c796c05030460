/*
 * Supplies parameters for a cipher with 64-bit blocks and 64-bit keys, encrypting with DesEngine
 * and decrypting with BlockCipher2, both built from the same ivSize, rounds and keyBits fields.
 */
package app.text;

public class CipherParams2 extends SdkBase {

    public CipherParams2() {
        // The first block-size bound depends on CipherConfig.IS_ENABLED: 8 when it is set, 112
        // otherwise.
        this.legalBlockSizes = new SpongeParams[] { 
            new SpongeParams(CipherConfig.IS_ENABLED ? 8 : 112, 128, 8)
        };
        this.legalKeySizes = new SpongeParams[] { 
            new SpongeParams(64, 64, 0)
        };

        this.keySize = 64;
        this.keyBits = 64;
        this.blockBits = 64;
        this.ivSize = 1;
        this.rounds = 1;
    }


    @Override
    public BlockTransform newEncryptor(byte[] key, byte[] iv) {
        return new DesEngine(key, iv, this.ivSize, this.rounds, this.keyBits);
    }


    @Override
    public void generateIv() {
        // blockBits 64 / 8 gives 8 random IV bytes; generateKey likewise draws keySize 64 / 8 = 8
        // bytes.
        byte[] iv = ByteUtils.randomBytes(this.blockBits / 8);
        this.setIv(iv);
    }


    @Override
    public BlockTransform newDecryptor(byte[] key, byte[] iv) {
        return new BlockCipher2(key, iv, this.ivSize, this.rounds, this.keyBits);
    }


    @Override
    public void generateKey() {
        byte[] key = ByteUtils.randomBytes(this.keySize / 8);
        this.setKey(key);
    }

}
