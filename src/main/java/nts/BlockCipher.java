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

    public final boolean isRsaPssScheme(int scheme) {
        return isTls13(version) && (scheme == 2052 || scheme == 2053 || scheme == 2054);
    }

    public boolean isTls10OrLater() {
        return version >= 769;
    }

    public boolean isSsl3() {
        return version == 768;
    }

    public void setClientKeys(byte[] cipherKey, byte[] macKey) {
        if (isClient) {
            writeState.suite.setKeys(cipherKey, macKey);
        } else {
            readState.suite.setKeys(cipherKey, macKey);
        }
    }

    public void setServerKeys(byte[] cipherKey, byte[] macKey) {
        if (isClient) {
            readState.suite.setKeys(cipherKey, macKey);
        } else {
            writeState.suite.setKeys(cipherKey, macKey);
        }
    }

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

    public static byte[] stripLeadingZero(byte[] bytes) {
        if (bytes[0] == 0) {
            int length = bytes.length - 1;
            byte[] stripped = new byte[length];
            System.arraycopy(bytes, 1, stripped, 0, length);
            return stripped;
        }
        return bytes;
    }

    public void setIvs(byte[] clientIv, byte[] serverIv) {
        if (isClient) {
            readState.suite.iv = serverIv;
            writeState.suite.iv = clientIv;
        } else {
            readState.suite.iv = clientIv;
            writeState.suite.iv = serverIv;
        }
    }
}
