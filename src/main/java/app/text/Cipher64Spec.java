/*
 * Describes a cipher setup with a 64-bit key, block and IV, generates random keys and IVs of those
 * sizes, and builds transforms only when CipherConfig.IS_BUFFERED is set. Every key given to
 * setKey first passes checkKey, which rejects weak and semi-weak keys. rethrow lets checked
 * exceptions pass through methods that don't declare them.
 */
package app.text;

public class Cipher64Spec extends SdkBase {
    public Cipher64Spec() {
        SpongeParams[] blockSizes = new SpongeParams[1];
        SpongeParams[] keySizes = new SpongeParams[1];
        blockSizes[0] = new SpongeParams(64, 64, 0);
        this.legalBlockSizes = blockSizes;
        keySizes[0] = new SpongeParams(64, 64, 0);
        this.legalKeySizes = keySizes;
        this.keyBits = 64;
        this.blockBits = 64;
        this.ivBits = 64;
        this.mode = 1;
        this.rounds = 1;
    }

    @Override
    public void generateKey() {
        // 64 bits / 8 gives an 8-byte key, which the overridden setKey then checks.
        setKey(ByteUtils.randomBytes(this.keyBits / 8));
    }

    @Override
    public void generateIv() {
        setIv(ByteUtils.randomBytes(this.ivBits / 8));
    }

    @Override
    public BlockTransform newEncryptor(byte[] key, byte[] iv) {
        try {
            // When the flag is off, a ProcessingException is thrown and passed on unchanged by
            // rethrow.
            if (CipherConfig.IS_BUFFERED) {
                return new StreamCipher(key, iv, this.mode, this.rounds, this.blockBits);
            }
            throw new ProcessingException(ThreeDsUtils.decode("", 18, 18, 41));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public BlockTransform newDecryptor(byte[] key, byte[] iv) {
        try {
            if (CipherConfig.IS_BUFFERED) {
                return new Tea32Cipher(key, iv, this.mode, this.rounds, this.blockBits);
            }
            throw new ProcessingException(ThreeDsUtils.decode("", 0, 18, 59));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void checkKey(byte[] key) {
        try {
            // Both checks examine the key starting at offset 0.
            if (ByteUtils.isWeakKey(key, 0) || ByteUtils.isSemiWeakKey(key, 0)) {
                throw new ProcessingException(ThreeDsUtils.decode("", 36, 22, 5));
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void setKey(byte[] key) {
        // The check runs first, so a rejected key is never passed to the base class.
        checkKey(key);
        super.setKey(key);
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
