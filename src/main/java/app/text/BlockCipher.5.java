package app.text;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;

public class BlockCipher {
    public static ByteTables sharedBuffer;
    public static boolean sharedReady;
    public static Object lock = new Object();
    public short algorithmId;
    public ConnectionEnd certificateInfo;
    public short cipherSuite;
    public boolean isClient = true;
    public boolean extendedFlag = false;
    public int mode = 0;
    public Cursor2 readState = new Cursor2();

    public final boolean verifySignature(ConnectionEnd certificateInfo, byte[] bytes, byte[] data, String alg, boolean pss) {
        CipherWrapper wrapper;
        if (certificateInfo.getType() == 1) {
            wrapper = new CipherWrapper();
            wrapper.initialize(extractPublicKeyParams(certificateInfo));
            if (CipherConfig.IS_STRICT && pss) {
                return wrapper.doFinalStream(data, new ByteArrayInputStream(bytes), alg, pss, -1);
            }
            return wrapper.doFinal(data, bytes, alg, pss, alg, -1, true);
        } else if (certificateInfo.getType() == 3) {
            return ByteUtils.verifyBlock(getEcKey(certificateInfo), data, bytes, alg, false, alg, -1, true);
        } else if (certificateInfo.getType() == 4) {
            return ByteUtils.verifyBlock(getEcKey(certificateInfo), data, bytes, "", false);
        } else if (certificateInfo.getType() == 2) {
            DSAPublicKey dsaKey = (DSAPublicKey) certificateInfo.getKey();
            if (dsaKey != null) {
                DsaKeyParams params = new DsaKeyParams();
                params.fourth = toUnsignedBytes(dsaKey.getY());
                DSAParams dsaParams = dsaKey.getParams();
                if (dsaParams != null) {
                    params.first = toUnsignedBytes(dsaParams.getP());
                    params.third = toUnsignedBytes(dsaParams.getG());
                    params.second = toUnsignedBytes(dsaParams.getQ());
                }
                return ByteUtils.verifyBlock(params, data, bytes, alg, false, alg, -1, true);
            }
        }
        throw new CodedException2(null, 278, StringDecoder2.decodeString(
                "", 319, 27, 44));
    }

    public final EcKeyData getEcKey(ConnectionEnd certificateInfo) {
        return certificateInfo.getType() == 4 ? (EcKeyData) Defaults.extractEcKeyAlt(certificateInfo)
                : (EcKeyData) Defaults.extractEcKey(certificateInfo);
    }

    public final byte[] toUnsignedBytes(BigInteger val) {
        if (val == null) {
            return null;
        }
        return stripLeadingZero(new BigInteger(1, val.toByteArray()).toByteArray());
    }

    public boolean isWeakKey() {
        if (!readState.suite.hasPending()) {
            return false;
        }
        if (certificateInfo == null) {
            return true;
        }
        try {
            if (false) {
                throw (ProcessingException) null;
            }
            return new BigInteger(1, extractPrivateKeyParams(certificateInfo).bufferB).bitLength() > 512;
        } catch (ProcessingException e) {
            return true;
        }
    }

    public void updateKeyBits() {
        ShiftRegister register = readState.suite;
        short i = algorithmId;
        int i2 = 0;
        // 0xFEFD is compared as an unsigned 16-bit value
        if (i == 771 || isKnownAlgorithm(i) || (i & 0xffff) == 65277) {
            i2 = register.flags;
        }
        mode = i2;
    }

    public boolean isLegacyFormat() {
        return algorithmId == 771;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
