/*
 * Configures a cipher provider with one legal block-size range and one legal key-size range, a
 * 128-bit key and a 256-bit IV. It builds encryptors and decryptors from different transform
 * classes and fills keys and IVs with random bytes sized from these fields.
 */
package app.text;

public class AesCipherFactory2 extends SdkBase {
    public AesCipherFactory2() {
        this.legalBlockSizes = new SpongeParams[]{new SpongeParams(128, 256, 64)};
        this.legalKeySizes = new SpongeParams[]{new SpongeParams(128, 256, 64)};
        this.keySize = 128;
        this.keyBits = 128;
        this.ivBits = 256;
        this.ivSize = 1;
        this.rounds = 1;
    }

    @Override // app.text.SdkBase
    public BlockTransform newEncryptor(byte[] key, byte[] iv) {
        // keySize is in bits, so the transform gets a byte length: 128 / 8 = 16.
        return new SubkeyCipherEncoder(key, iv, this.ivSize, this.rounds, this.keySize / 8, this.keyBits);
    }

    @Override // app.text.SdkBase
    public void generateIv() {
        // ivBits of 256 gives a 32-byte random IV.
        setIv(ByteUtils.randomBytes(this.ivBits / 8));
    }

    @Override // app.text.SdkBase
    public BlockTransform newDecryptor(byte[] key, byte[] iv) {
        return new AesEngine3(key, iv, this.ivSize, this.rounds, this.keySize / 8, this.keyBits);
    }

    @Override // app.text.SdkBase
    public void generateKey() {
        // 128-bit keySize gives a 16-byte random key.
        setKey(ByteUtils.randomBytes(this.keySize / 8));
    }
}
