/*
 * Derives session key material from a secret by labelled HKDF expansion and pairs it with an
 * encryptor chosen by suite code. create expands key, iv and trafficKey, keys the encryptor with
 * trafficKey and a freshly built CipherSuite with key. seal runs input through that encryptor, and
 * next rolls a session forward from a previous one.
 */
package app.text;

/**
 * 功能描述:        此单元持有根据 Secret 派生出的密钥、IV 以及对应的加密器和套件参数。
 */

public class TlsSession {

    /**
     * A null suite defaults to key length 16, mode 3, iv length 12 and code 4865, so the first
     * branch runs. The else branch is reached only with a non-null suite, so reading displayName
     * there is sound.
     */
    public static TlsSession create(byte[] secret, CipherSuite suite) {
        TlsSession session = new TlsSession();
        int keyLength = suite == null ? 16 : suite.keyBytes;
        int cipherMode = suite == null ? 3 : suite.cipherMode;
        int ivLength = suite == null ? 12 : suite.getIvLength();
        session.secret = secret;
        session.key = expandLabel(cipherMode, secret, ThreeDsUtils.decodeString("", 326, 8, 13), keyLength);
        session.iv = expandLabel(cipherMode, secret, ThreeDsUtils.decodeString("", 334, 7, 92), ivLength);
        session.trafficKey = expandLabel(cipherMode, secret, ThreeDsUtils.decodeString("", 341, 7, 73), keyLength);
        int suiteCode = suite == null ? 4865 : suite.code;
        CipherBase builder;
        if (suiteCode == 4865 || suiteCode == 4866) {
            builder = CipherUtil2.getInstance(ThreeDsUtils.decodeString("", 348, 3, 104));
            builder.ivSize = 2;
            // Block size is given in bits: a 16-byte key yields 128 and a 32-byte key yields 256.
            builder.setBlockSize(keyLength * 8);
            builder.setIv(session.trafficKey);
            session.cipher = builder.createEncryptor();
            CipherSuite params;
            // params is rebuilt rather than taken from the argument: a 16-byte key selects the
            // 4865 default and any other length selects 4866.
            if (keyLength == 16) {
                params = defaultSuite();
            } else {
                params = new CipherSuite(ThreeDsUtils.decodeString("", 415, 22, 14), 4866, 0, 4, ThreeDsUtils.decodeString("", 437, 7, 100), 256, 1, 0, 772);
                params.setFlag(true);
            }
            session.params = params;
            // params is keyed with the derived key, while trafficKey keys only the encryptor.
            params.init(session.key, CipherConfig.EMPTY_BYTES);
            return session;
        } else if (suiteCode == 4867) {
            builder = CipherUtil2.getInstance(ThreeDsUtils.decodeString("", 351, 8, 3));
            builder.setBlockSize(keyLength * 8);
            builder.setIv(session.trafficKey);
            session.cipher = builder.createEncryptor();
            CipherSuite params = new CipherSuite(ThreeDsUtils.decodeString("", 444, 29, 106), 4867, 0, 3, ThreeDsUtils.decodeString("", 473, 17, 107), 256, 1, 0, 772);
            params.setFlag(false);
            session.params = params;
            params.init(session.key, CipherConfig.EMPTY_BYTES);
            return session;
        } else {
            throw new CodedException2((Throwable)null, 202, ThreeDsUtils.decodeString("", 359, 20, 6) + suite.displayName);
        }
    }

    public byte[] seal(byte[] data) {
        // In strict mode sealing is refused outright with code 0.
        if (CipherConfig.IS_STRICT) {
            throw new CodedException2((Throwable)null, 0, ThreeDsUtils.decodeString("", 278, 48, 118));
        } else {
            if (this.params.code == 4867) {
                // 套件 4867：用输入前 4 字节的计数器和随后的 nonce 重新启动流加密，再只处理 5 字节的零块
                long counter = ByteUtil.unpackLong(data, 0, 4, true);
                byte[] nonce = ByteUtil.copyRange(data, 4, 12);
                CtrModeStream stream = (CtrModeStream)this.cipher;
                byte[] streamKey = this.trafficKey;
                stream.cipher.reset();
                stream.cipher.start(streamKey, nonce, counter);
                // Only this 5-byte zero block reaches cipher.seal below, so the caller's input
                // supplies just the counter and nonce.
                data = new byte[5];
            }

            return this.cipher.seal(data, 0, data.length);
        }
    }

    public static TlsSession next(TlsSession previous) {
        // The new secret keeps the previous secret's length, and the previous params serve as the
        // suite, so the suite code and key length carry over.
        TlsSession session = create(expandLabel(previous.params.cipherMode, previous.secret, ThreeDsUtils.decodeString("", 379, 7, 121), previous.secret.length), previous.params);
        // The trafficKey and encryptor that create just built are discarded. The previous
        // encryptor object is shared, so both sessions seal through one instance.
        session.trafficKey = ByteUtil.increment(previous.trafficKey);
        session.cipher = previous.cipher;
        return session;
    }

    public static byte[] expandLabel(int cipherMode, byte[] secret, String label, int length) {
        return CipherSuite.hkdfExpand(cipherMode, secret, ByteUtil.toBytes(label), CipherConfig.EMPTY_BYTES, length, CodeMessages.HASH_ALGORITHM);
    }

    public static CipherSuite defaultSuite() {
        CipherSuite suite = new CipherSuite(ThreeDsUtils.decodeString("", 386, 22, 12), 4865, 0, 3, ThreeDsUtils.decodeString("", 408, 7, 5), 128, 1, 0, 772);
        suite.setFlag(true);
        return suite;
    }

    public long sequenceNumber = -1L;
    public byte[] secret;
    public byte[] key;
    public byte[] iv;
    public byte[] trafficKey;
    public CipherSuite params;
    public BlockTransform cipher;

    public TlsSession() {
        // seal needs a session built by create or next, because it reads params and cipher, which
        // stay null here.
        byte[] empty = CipherConfig.EMPTY_BYTES;
        this.secret = empty;
        this.key = empty;
        this.iv = empty;
        this.trafficKey = empty;
        this.cipher = null;
        this.params = null;
    }
}
