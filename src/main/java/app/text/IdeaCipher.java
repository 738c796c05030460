/*
 * Block cipher on 64-bit blocks of four 16-bit words under a 128-bit key. buildEncKeys expands the
 * key into 52 subkeys, and buildDecKeys inverts them for the reverse direction. ideaBlock runs
 * eight rounds plus an output step on one 8-byte block in place. The rounds mix XOR, addition
 * modulo 65536 and mul (multiplication modulo 65537), and mulInverse provides the inverses used
 * for decryption.
 */
package app.text;

public class IdeaCipher extends SdkBase {
    public IdeaCipher() {
        // Key and block sizes each allow a single entry, fixed at 128 and 64 bits.
        this.legalKeySizes = new SpongeParams[]{new SpongeParams(128, 128, 0)};
        this.legalBlockSizes = new SpongeParams[]{new SpongeParams(64, 64, 0)};
        this.keyBits = 128;
        this.blockBits = 64;
        this.ivBits = 128;
        this.mode = 1;
        this.padding = 1;
    }

    /**
     * Builds the 52 decryption subkeys from the encryption subkeys in reverse round order,
     * replacing multiplicative keys with their mul inverses and additive keys with their negations
     * modulo 65536.
     */
    public static void buildDecKeys(byte[] key, short[] decKeys) {
        short[] encKeys = new short[52];
        buildEncKeys(key, encKeys);
        // The first four encryption subkeys become the inverted keys of the decryption output
        // step.
        decKeys[48] = mulInverse(encKeys[0]);
        decKeys[49] = (short) (-encKeys[1] & 0xffff);
        decKeys[50] = (short) (-encKeys[2] & 0xffff);
        decKeys[51] = mulInverse(encKeys[3]);
        // src walks forward six at a time from 4 while dst walks back from 42 to 0, giving eight
        // rounds; src 4 maps to dst 42 and src 46 to dst 0.
        int src = 4;
        int dst = 42;
        while (dst >= 0) {
            // The two keys at round positions 4 and 5 are copied unchanged.
            decKeys[dst + 4] = encKeys[src];
            decKeys[dst + 5] = encKeys[src + 1];
            decKeys[dst] = mulInverse(encKeys[src + 2]);
            // In inner rounds the two additive keys trade places, matching the swap of x1 and x2
            // between rounds in ideaBlock.
            if (dst > 0) {
                decKeys[dst + 2] = (short) (-encKeys[src + 3] & 0xffff);
                decKeys[dst + 1] = (short) (-encKeys[src + 4] & 0xffff);
            } else {
                // The last round keeps the additive subkeys in their original order
                decKeys[1] = (short) (-encKeys[src + 3] & 0xffff);
                decKeys[2] = (short) (-encKeys[src + 4] & 0xffff);
            }
            decKeys[dst + 3] = mulInverse(encKeys[src + 5]);
            src += 6;
            dst -= 6;
        }
    }

    public static void buildEncKeys(byte[] key, short[] encKeys) {
        for (int i = 0; i < encKeys.length; i++) {
            // For a 16-byte key, indices 0 to 7 read big-endian key words. From index 8 on, each
            // subkey joins two earlier ones; for example, encKeys[8] takes the low 7 bits of
            // encKeys[1] moved up by 9 and the high 9 bits of encKeys[2] moved down by 7.
            if (i < key.length / 2) {
                encKeys[i] = readWord(key, i * 2);
            } else {
                // Later subkeys come from the key rotated left by 25 bits
                encKeys[i] = (short) ((((encKeys[(i + 1) % 8 != 0 ? i - 7 : i - 15] & 0xffff) << 9) | ((encKeys[(i + 2) % 8 < 2 ? i - 14 : i - 6] & 0xffff) >>> 7)) & 0xffff);
            }
        }
    }

    public static void ideaBlock(byte[] block, short[] keys) {
        int keyIdx = 0;
        short x0 = readWord(block, 0);
        short x1 = readWord(block, 2);
        short x2 = readWord(block, 4);
        short x3 = readWord(block, 6);
        // Each round uses six subkeys, so eight rounds use keys 0 to 47 and the output step uses
        // 48 to 51.
        for (int round = 8; round > 0; round--) {
            short a = mul(x0, keys[keyIdx]);
            short b = (short) ((x1 + keys[keyIdx + 1]) & 0xffff);
            short c = (short) ((x2 + keys[keyIdx + 2]) & 0xffff);
            short d = mul(x3, keys[keyIdx + 3]);
            short t0 = mul((short) (a ^ c), keys[keyIdx + 4]);
            short t1 = mul((short) (((b ^ d) + t0) & 0xffff), keys[keyIdx + 5]);
            short t2 = (short) ((t0 + t1) & 0xffff);
            keyIdx += 6;
            // x1 receives c and x2 receives b, so the middle words are swapped for the next round.
            x0 = (short) (a ^ t1);
            x3 = (short) (d ^ t2);
            x2 = (short) (b ^ t2);
            x1 = (short) (c ^ t1);
        }
        writeWord(mul(x0, keys[keyIdx]), block, 0);
        // The output step writes x2 before x1, which undoes the swap left by the last round.
        writeWord((short) ((x2 + keys[keyIdx + 1]) & 0xffff), block, 2);
        writeWord((short) ((x1 + keys[keyIdx + 2]) & 0xffff), block, 4);
        writeWord(mul(x3, keys[keyIdx + 3]), block, 6);
    }

    // Multiplication modulo 65537, where 0 stands for 65536
    public static short mul(short a, short b) {
        // Subtracting 1 maps the word 0 onto 65535, so the sum below equals (a' + 1)(b' + 1), the
        // true product with 0 treated as 65536.
        int mulA = ((a & 0xffff) - 1) & 0xffff;
        int mulB = ((b & 0xffff) - 1) & 0xffff;
        int product = (((mulA * mulB) + mulA) + mulB) + 1;
        int lowerHalf = product & 0xffff;
        int upperHalf = (product >>> 16) & 0xffff;
        // Since 65536 is congruent to -1 modulo 65537, low minus high reduces the product. mul(2,
        // 3) gives product 6 (low 6, high 0) and returns 6. mul(0, 2) gives product 131072 (low 0,
        // high 2), and 1 + (0 - 2) masked returns 65535.
        return (short) (((lowerHalf > upperHalf ? 0 : 1) + (lowerHalf - upperHalf)) & 0xffff);
    }

    // Multiplicative inverse modulo 65537 via the extended Euclidean algorithm
    public static short mulInverse(short a) {
        int divisor = a & 0xffff;
        int coefficient = 1;
        // The words 0 and 1 are their own inverses, since 65536 stands for -1.
        if (divisor <= 1) {
            return a;
        }
        int previousCoefficient = 0;
        int dividend = 65537;
        while (true) {
            int remainder = dividend % divisor;
            int quotient = dividend / divisor;
            if (remainder == 0) {
                // Worked example: mulInverse(2) ends with coefficient -32768, which becomes 32769,
                // and 2 × 32769 = 65538 ≡ 1.
                return (short) ((coefficient < 0 ? coefficient + 65537 : coefficient) & 0xffff);
            }
            dividend = divisor;
            divisor = remainder;
            int next = previousCoefficient - quotient * coefficient;
            previousCoefficient = coefficient;
            coefficient = next;
        }
    }

    public static short readWord(byte[] block, int offset) {
        // Reads two bytes as a big-endian word; the masks stop sign extension of the first byte.
        return (short) (((block[offset] << 8) & 0xff00) | (block[offset + 1] & 0xff));
    }

    public static void writeWord(short val, byte[] b, int offset) {
        b[offset] = (byte) (val >>> 8);
        b[offset + 1] = (byte) val;
    }

    @Override
    public BlockTransform newEncryptor(byte[] key, byte[] iv) {
        // Encryption and decryption use separate transform classes, each given the current mode,
        // padding and block size.
        return new IdeaCipher2(key, iv, this.mode, this.padding, this.blockBits);
    }

    @Override
    public BlockTransform newDecryptor(byte[] key, byte[] iv) {
        return new KeyedBlockCipher3(key, iv, this.mode, this.padding, this.blockBits);
    }

    @Override
    public void setIv(byte[] iv) {
        super.setIv(iv);
    }

    @Override
    public void generateKey() {
        // keyBits / 8 gives a 16-byte random key with the default settings.
        setKey(ByteUtils.randomBytes(this.keyBits / 8));
    }

    @Override
    public void generateIv() {
        super.setIv(ByteUtils.randomBytes(this.ivBits / 8));
    }
}
