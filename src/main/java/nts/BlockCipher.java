/*
 * Holds the per-connection state of a TLS-style handshake (version, randoms, secrets, the chosen
 * suite) and routes derived keys, MAC keys, IVs and key material into the read and write record
 * states. Whether this side is the client decides which state gets each value: client values go to
 * the write side and server values to the read side, or the reverse on a server. runCipher expands
 * a secret into a requested number of bytes, with a separate hash-chaining path for SSL 3.0 and
 * mode-selected paths otherwise. A 512-bit key shared by all instances is built once on first
 * request.
 */
package nts;

import java.math.BigInteger;

public class BlockCipher {
    public static BufferSet2 defaultKey;
    public static boolean defaultKeyReady;
    public static Object lock = new Object();
    public byte[] sessionId;
    public byte[] clientRandom;
    public byte[] serverRandom;
    public int keyLength;
    public int macLength;
    public short version;
    public byte[] masterSecret;
    public int ivLength;
    public ConfigSession localConfig;
    public BufferSet2 keyParams;
    public byte[] preMasterSecret;
    public byte[] handshakeHash;
    public byte[] clientFinished;
    public byte[] serverFinished;
    public byte[] sessionTicket;
    public AbstractEngine engine;
    public short cipherSuiteId;
    public byte[] earlySecret;
    public byte[] handshakeSecret;
    public byte[] resumptionSecret;
    public boolean renegotiating;
    public byte[] exporterSecret;
    public boolean isClient = true;
    public boolean handshakeDone = false;
    public ConfigSession peerConfig = null;
    public int state = 0;
    public boolean closed = false;
    public Cursor2 readState = new Cursor2();
    public Cursor2 writeState = new Cursor2();

    // Protocol version 772 (0x0304)
    public static boolean isTls13(int protocolVersion) {
        return protocolVersion == 772;
    }

    /**
     * True only when the session version is 772 and the scheme is one of the three codes 2052,
     * 2053 or 2054.
     */
    public final boolean isRsaPssScheme(int scheme) {
        return isTls13(version) && (scheme == 2052 || scheme == 2053 || scheme == 2054);
    }

    /**
     * Compares the signed short version, so any value of 769 or more counts, including 772.
     */
    public boolean isTls10OrLater() {
        return version >= 769;
    }

    public boolean isSsl3() {
        return version == 768;
    }

    /**
     * The client's keys protect what the client sends, so a client installs them for writing and a
     * server installs them for reading.
     */
    public void setClientKeys(byte[] cipherKey, byte[] macKey) {
        if (isClient) {
            writeState.suite.setKeys(cipherKey, macKey);
        } else {
            readState.suite.setKeys(cipherKey, macKey);
        }
    }

    /**
     * Mirror of setClientKeys: server keys are used for reading on a client and for writing on a
     * server.
     */
    public void setServerKeys(byte[] cipherKey, byte[] macKey) {
        if (isClient) {
            readState.suite.setKeys(cipherKey, macKey);
        } else {
            writeState.suite.setKeys(cipherKey, macKey);
        }
    }

    /**
     * Uses the engine's block size when an engine is set, and 512 when hasFixedKeySize says so.
     * Otherwise it measures bufferB of the peer's key on a client or the local key on a server.
     * That value is read as an unsigned integer, so bytes 0x00 0x80 give 8 bits. Any exception
     * while fetching the key gives 0.
     */
    public int keyBitLength() {
        AbstractEngine activeEngine = engine;
        if (activeEngine != null) {
            return activeEngine.blockSize;
        }
        if (hasFixedKeySize()) {
            return 512;
        }
        try {
            BufferSet2 key = isClient ? remoteKey(peerConfig) : localKey(localConfig);
            return new BigInteger(1, key.bufferB).bitLength();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Each suite gets the same array twice: as the IV of its hashSpec and as its keyMaterial
     * field. The read side takes the peer's material and the write side takes this side's.
     */
    public void setKeyMaterial(byte[] clientMaterial, byte[] serverMaterial) {
        if (isClient) {
            CipherSuite readSuite = readState.suite;
            IvHolder readHolder = readSuite.hashSpec;
            KeyContext context = KeyUtil.context;
            readHolder.setIv(serverMaterial);
            readSuite.keyMaterial = serverMaterial;
            CipherSuite writeSuite = writeState.suite;
            writeSuite.hashSpec.setIv(clientMaterial);
            writeSuite.keyMaterial = clientMaterial;
        } else {
            CipherSuite readSuite = readState.suite;
            IvHolder readHolder = readSuite.hashSpec;
            KeyContext context = KeyUtil.context;
            readHolder.setIv(clientMaterial);
            readSuite.keyMaterial = clientMaterial;
            CipherSuite writeSuite = writeState.suite;
            writeSuite.hashSpec.setIv(serverMaterial);
            writeSuite.keyMaterial = serverMaterial;
        }
    }

    // Lazily builds the shared 512-bit key once, guarded by the lock
    public static BufferSet2 getDefaultKey() {
        if (!defaultKeyReady) {
            Object monitor;
            monitor = BlockCipher.lock;
            synchronized (monitor) {
                if (!defaultKeyReady) {
                    String s = StringCodec.decode("",
                            43, 3, 82);
                    KeyContext context = KeyUtil.context;
                    TreeNode node = Factories.factory.parse(s);
                    if (!KeyUtil.isSizeValid(node.childList, 512)) {
                        KeyUtil.rejectSize(node.childList);
                        throw null;
                    }
                    node.size = 512;
                    defaultKey = (BufferSet2) KeyUtil.decodeKey(node, true);
                    defaultKeyReady = true;
                }
            }
        }
        return defaultKey;
    }

    /**
     * Removes at most one leading zero byte and returns the same array when the first byte is
     * nonzero, so {0,0,5} becomes {0,5}. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] stripLeadingZero(byte[] bytes) {
        if (bytes[0] == 0) {
            int length = bytes.length - 1;
            byte[] stripped = new byte[length];
            System.arraycopy(bytes, 1, stripped, 0, length);
            return stripped;
        }
        return bytes;
    }

    /**
     * Assigns the arrays themselves, with the same read/write routing as the key setters.
     */
    public void setIvs(byte[] clientIv, byte[] serverIv) {
        if (isClient) {
            readState.suite.iv = serverIv;
            writeState.suite.iv = clientIv;
        } else {
            readState.suite.iv = clientIv;
            writeState.suite.iv = serverIv;
        }
    }

	public static ByteBlock sharedBlock = null;
	
	/**
	 * Chooses the runCipher path when the version is not SSL 3.0: 1 and 2 pick the registry-backed
	 * variants and any other value uses the plain splitXor.
	 */
	public int mode = 0;
	
	/**
	 * Returns dataLength bytes derived from dataToEncrypt and sharedSecret. The SSL 3.0 path
	 * ignores mode and, in strict mode, refuses with a CodedException.
	 */
	public byte[] runCipher(byte[] dataToEncrypt, byte[] sharedSecret, int dataLength) {
		byte[] encData = null;
		boolean ssl3 = isSsl3();
		int prefixLength = 1;
		if( ssl3 ) {
			if( BaseCodec.IS_STRICT ) {
				throw new CodedException(0, StringDecoder2.decodeLiteral("", 20, 37, 54));
			}

			String outerAlg = StringDecoder2.decodeLiteral("", 57, 3, 103);
			CryptoProvider provider = ProviderHolder.current;
			HashAlgorithm outerHash = CipherRegistry.registry.getDefaultHandler(outerAlg);

			String innerAlg = StringDecoder2.decodeLiteral("", 60, 4, 107);
			HashAlgorithm innerHash = CipherRegistry.registry.getDefaultHandler(innerAlg);
			
			// Each round hashes the prefix, the data and the secret. A second hash then runs over
			// the data and that first digest, and its output is appended. With 16-byte digests and
			// dataLength 40, three rounds copy 16, 16 and 8 bytes.
			int remainingToEncrypt = dataLength;

			encData = new byte[remainingToEncrypt];

			byte[] prefix = new byte[100];
			
			int offset = 0;
			int letter = 'A';
			
			// Each round salts the inner hash with a growing run of one letter: "A", "BB", "CCC", ...
			while( remainingToEncrypt > 0 ) {
				for( int i = 0; i < prefixLength; i++ ){
					prefix[i] = (byte)letter;
				}
				innerHash.reset();
				innerHash.update(prefix, 0, prefixLength);
				System.arraycopy(prefix, 0, prefix, 0, prefixLength);
				innerHash.update(dataToEncrypt, 0, dataToEncrypt.length);
				System.arraycopy(dataToEncrypt, 0, dataToEncrypt, 0, dataToEncrypt.length);
				innerHash.update(sharedSecret, 0, sharedSecret.length);
				innerHash.digest = innerHash.getHash();
				System.arraycopy(sharedSecret, 0, new byte[sharedSecret.length], 0, sharedSecret.length);
				byte[] innerDigest = innerHash.digest;

				outerHash.reset();
				outerHash.update(dataToEncrypt, 0, dataToEncrypt.length);
				System.arraycopy(dataToEncrypt, 0, dataToEncrypt, 0, dataToEncrypt.length);
				outerHash.update(innerDigest, 0, innerDigest.length);
				outerHash.digest = outerHash.getHash();
				System.arraycopy(innerDigest, 0, new byte[innerDigest.length], 0, innerDigest.length);
				
				byte[] partData = outerHash.digest;
				// The min trims the last round's digest so the output never overruns encData. The
				// counter may go negative, which ends the loop.
				System.arraycopy(partData, 0, encData, offset, Math.min(partData.length, remainingToEncrypt));
				remainingToEncrypt -= partData.length;
				offset += partData.length;
				prefixLength++;
				letter++;
				// Keeps the letter within byte range.
				letter = (byte)letter;
			}
			return encData;
		}

		if( mode == 1 ) {
			if( BaseCodec.IS_STRICT ) {
				// In strict mode splitXor gets the raw inputs plus the mode number. Otherwise the
				// looked-up object is seeded with dataToEncrypt as its IV and passed in place of
				// the data.
				encData = SplitXorCipher.splitXor(dataToEncrypt, sharedSecret, dataLength, 1);
			} else {
				String pair = StringDecoder2.decodeLiteral("", 0, 10, 6);
				CryptoProvider provider = ProviderHolder.current;
				IvHolder cipherObj = CipherRegistry.registry.lookup(pair);
				cipherObj.setIv(dataToEncrypt);
				encData = SplitXorCipher.splitXor(cipherObj, sharedSecret, dataLength);
			}
		} else if( mode == 2 ) {
			if( BaseCodec.IS_STRICT ) {
				encData = SplitXorCipher.splitXor(dataToEncrypt, sharedSecret, dataLength, 2);
			} else {
				String pair = StringDecoder2.decodeLiteral("", 10, 10, 117);
				CryptoProvider provider = ProviderHolder.current;
				IvHolder cipherObj = CipherRegistry.registry.lookup(pair);
				cipherObj.setIv(dataToEncrypt);
				encData = SplitXorCipher.splitXor(cipherObj, sharedSecret, dataLength);
			}
		} else {
			encData = SplitXorCipher.splitXor(dataToEncrypt, sharedSecret, dataLength);
		}
		return encData;
	}
}
