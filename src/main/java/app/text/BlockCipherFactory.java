/*
 * Configures an authenticated cipher with 128-bit keys and a 256-bit block, and hands out encrypt
 * and decrypt engines that each wrap their own PolyAeadCipher. Each factory call reads mode and
 * sequenceNumber at the time of the call, so later changes to them affect only engines created
 * afterwards. The inner engines are non-static, so they can only be built through a factory
 * instance, and each forwards init, process and IV access to its PolyAeadCipher.
 */
package app.text;

public class BlockCipherFactory extends AbstractCipherMode {
    /**
     * Copied into every engine built afterwards; engines already built keep the value they were
     * given.
     */
    public long sequenceNumber = 0;

    @Override
    public KeyedTransform newEncryptor(byte[] key, byte[] nonce, byte[] associatedData) {
    	// Arguments reach the constructor by position: nonce lands in keyData, associatedData in
    	// nonce, and mode in tagSize.
    	return new EncryptEngine(key, nonce, associatedData, mode, sequenceNumber, false);
    }

    @Override
    public KeyedTransform newDecryptor(byte[] key, byte[] nonce, byte[] associatedData, byte[] iv) {
    	// By position, nonce becomes header, associatedData becomes nonce and iv becomes
    	// additionalData; the engine itself fixes the tag size at 16.
    	return new DecryptEngine(key, nonce, associatedData, iv, sequenceNumber, false);
    }

    public BlockCipherFactory() {
        this.legalKeySizes = new SpongeParams[] { new SpongeParams(128, 128, 0) };
        this.legalBlockSizes = new SpongeParams[] {new SpongeParams(256, 256, 0)};
        this.moduli = new SpongeParams[] {new SpongeParams(128, 128, 64)};
        this.maxKeySize = 256;
        this.keySize = 128;
        this.keyBits = 128;
        this.setMode(128);
    }

    @Override
    public void generateIv() {
        // maxKeySize is 256 after construction, so the IV is 32 random bytes.
        this.setIv(ByteUtils.randomBytes(this.maxKeySize / 8));
    }

    @Override
    public void generateKey() {
        // Sets only a fresh 12-byte random nonce; no key value is assigned here.
        this.setNonce(ByteUtils.randomBytes(12));
    }

    public class EncryptEngine extends FeedbackCipherMode implements KeyedTransform {
        public PolyAeadCipher engine;

        @Override
        public void init(byte[] key, byte[] nonce, int keySize) {
            this.engine.init(key, nonce, null, keySize);
        }

        @Override
        public byte[] process(byte[] data, int offset, int length) {
            return this.engine.processBytes(data, offset, length);
        }

        @Override
        public byte[] getIv() {
            return this.engine.iv;
        }

        @Override
        public void setIv(byte[] iv) {
            // The encryptor's IV cannot be replaced; every call throws CodedException2 with code
            // 0.
            throw new CodedException2(0, ThreeDsUtils.decodeString("", 0, 23, 65));
        }

        public EncryptEngine(byte[] key, byte[] keyData, byte[] nonce, int tagSize, long sequenceNumber, boolean forEncryption) {
            super(keyData, 16, 16, 1, 1, 16);
            this.engine = new PolyAeadCipher();
            this.useGamma = true;
            this.feedback2 = true;
            this.engine.init(key, keyData, nonce, null, tagSize, sequenceNumber, true);
            this.engine.setForEncryption(forEncryption);
        }

        @Override
        public void cipherBlock() throws ProcessingException {
            // Finishes the buffered words in the encrypt direction and replaces outputWords with
            // the result before marking the engine forward.
            this.outputWords = this.engine.doFinal(this.outputWords, true);
            this.engine.forward = true;
        }
    }

    public class DecryptEngine extends AeadCipher implements KeyedTransform {
        public PolyAeadCipher engine;

        @Override
        public void init(byte[] key, byte[] nonce, byte[] additionalData, int keySize) {
            this.engine.init(key, nonce, additionalData, keySize);
        }

        @Override
        public byte[] process(byte[] data, int offset, int length) {
            return this.engine.processBytes(data, offset, length);
        }

        @Override
        public byte[] getIv() {
            return this.engine.iv;
        }

        @Override
        public void setIv(byte[] iv) {
            this.engine.iv = iv;
        }

        public DecryptEngine(byte[] key, byte[] header, byte[] nonce, byte[] additionalData, long sequenceNumber, boolean forEncryption) {
            super(header, 16, 16, 1, 1, 16);
            this.engine = new PolyAeadCipher();
            this.useGamma = true;
            this.feedback2 = true;
            this.engine.init(key, header, nonce, additionalData, 16, sequenceNumber, false);
            this.engine.setForEncryption(forEncryption);
        }

        @Override
        public void processBlock() throws ProcessingException {
            this.outputWords = this.engine.doFinal(this.outputWords, false);
            this.engine.forward = false;
        }
    }
}
