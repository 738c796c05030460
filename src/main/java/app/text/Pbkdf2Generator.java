/*
 * Derives outputLength bits of key material from password and salt with a PBKDF2-style loop. For
 * each block, a keyed hash is applied iterations times, first to the salt followed by the block
 * number and then to each previous output, and all outputs are XORed together. The blocks are
 * concatenated and truncated to the requested length. The hash is looked up by algorithm name and
 * keyed with the password on every step.
 */
package app.text;

public class Pbkdf2Generator {
    public static byte[] EMPTY = new byte[0];
    public String algorithm = Messages2.formatError3(0, 8, 17);
    public byte[] derivedKey;
    public int iterations;
    public int outputLength;
    public byte[] password = new byte[0];
    public byte[] salt = new byte[0];

    public byte[] derive() {
        String algorithm2 = this.algorithm;
        PatternCompiler defaultPattern = ByteUtils.defaultPattern;
        IvHolder hash = ServiceFactory.shared.getInstance(algorithm2);
        byte[] password2 = this.password;
        byte[] salt2 = this.salt;
        int count = this.iterations;
        // outputLength and hash.size are in bits, so l and hLen are byte counts.
        int l = this.outputLength / 8;
        int hLen = hash.size / 8;
        this.derivedKey = new byte[l];
        // Limits the output to (2^32 - 1) blocks of hLen bytes, the most the 32-bit block counter
        // can number.
        if (((double) l) > (Math.pow(2.0d, 32.0d) - 1.0d) * ((double) hLen)) {
            throw new CodedException2((Throwable) null, 200, ThreeDsUtils.decodeString("QUZYNT^///;!9+)l('8`3)*d757?", 8, 20, 87));
        }
        // A null password or salt is treated as empty rather than failing.
        if (password2 == null) {
            password2 = EMPTY;
        }
        if (salt2 == null) {
            salt2 = EMPTY;
        }
        // Ceiling division: l = 40 and hLen = 32 give 2 blocks, a 64-byte buffer, and a cut to 40
        // bytes at the end.
        int l2 = (l / hLen) + (l % hLen > 0 ? 1 : 0);
        byte[] buffer = new byte[(l2 * hLen)];
        int bufPos = 0;
        int blockNum = 0;
        while (blockNum < l2) {
            // Incremented before use, so block numbers start at 1.
            blockNum++;
            // First message is the salt followed by the big-endian block number.
            byte[] block = new byte[(salt2.length + 4)];
            System.arraycopy(salt2, 0, block, 0, salt2.length);
            block[salt2.length] = (byte) ((-16777216 & blockNum) >> 24);
            block[salt2.length + 1] = (byte) ((16711680 & blockNum) >> 16);
            block[salt2.length + 2] = (byte) ((65280 & blockNum) >> 8);
            block[salt2.length + 3] = (byte) (blockNum & 255);
            PatternCompiler blockPattern = ByteUtils.defaultPattern;
            int macLen = hash.size / 8;
            byte[] t = new byte[macLen];
            for (int i = 0; i < count; i++) {
                hash.reset();
                // Re-keyed with the password on each iteration because reset precedes every hash.
                hash.init(password2);
                int length = block.length;
                hash.update(block, 0, length);
                hash.output = hash.doFinal();
                System.arraycopy(block, 0, new byte[length], 0, length);
                block = hash.output;
                for (int j = 0; j < macLen; j++) {
                    t[j] ^= block[j];
                }
            }
            System.arraycopy(t, 0, buffer, bufPos, macLen);
            // macLen and hLen are both hash.size / 8, so the blocks are packed back to back.
            bufPos += hLen;
        }
        System.arraycopy(buffer, 0, this.derivedKey, 0, l);
        return this.derivedKey;
    }
}
