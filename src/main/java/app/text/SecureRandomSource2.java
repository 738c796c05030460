/*
 * Supplies random bytes from SecureRandom instances taken from one named provider and created on
 * first use. Two static instances are shared by all callers. defaultRandom serves randomBytes and
 * any object whose algorithm matches one particular name, and sharedRandom serves every other
 * object. Once created, each instance is kept and reused for the life of the class.
 */
package app.text;

import java.security.SecureRandom;

/**
 * Fills byte arrays from SecureRandom instances obtained from a fixed provider.
 */
public class SecureRandomSource2 extends ByteConsumer {
    public static SecureRandom defaultRandom;
    public String algorithm;
    public static SecureRandom sharedRandom;
    public byte[] seed = null;

    /**
     * @param length number of bytes desired
     */
    public static byte[] randomBytes(int length) {
        SecureRandom secureRandom;
        // defaultRandom is created on the first call only, and later calls reuse it.
        if (defaultRandom == null) {
            defaultRandom = getSecureRandom(StringDecoder.decode("", 0, 10, 72));
        }
        byte[] bytes = new byte[length];
        secureRandom = defaultRandom;
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * @param algorithm name of algorithm
     */
    public static SecureRandom getSecureRandom(String algorithm) {
        try {
            return SecureRandom.getInstance(algorithm, StringDecoder.decode("", 44, 6, 63));
        } catch (Exception e) {
            // Lookup failures, such as an unknown algorithm or provider, are rethrown as an
            // unchecked CodedException2 with code 0.
            throw new CodedException2(0, e.getMessage());
        }
    }

    /**
     * @param aAlgorithm name of algorithm to be used
     */
    public SecureRandomSource2(String aAlgorithm) {
        // The name is upper-cased so the comparison in processBytes ignores the caller's letter
        // case; a null name throws here.
        this.algorithm = aAlgorithm.toUpperCase();
    }

    @Override
    public void processBytes(byte[] bytes) {
        java.security.SecureRandom secureRandom;
        // This branch uses defaultRandom, the same instance that randomBytes uses.
        if (this.algorithm.equals(StringDecoder.decode("", 17, 10, 54))) {
            if (defaultRandom == null) {
                defaultRandom = getSecureRandom(StringDecoder.decode("", 27, 10, 59));
            }
            secureRandom = defaultRandom;
            secureRandom.nextBytes(bytes);
            return;
        }

        if (sharedRandom == null) {
            sharedRandom = getSecureRandom(StringDecoder.decode("", 37, 7, 30));
            // seed is applied only when sharedRandom is first created. A seed set afterwards, or
            // on another object, does not reach the existing instance.
            if (this.seed != null && this.seed.length > 0) {
                sharedRandom.setSeed(this.seed);
            }
        }
        secureRandom = sharedRandom;
        secureRandom.nextBytes(bytes);
    }
}
