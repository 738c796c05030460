/*
 * Adapts a named JCA symmetric algorithm to the BlockCipher2 interface. The constructor
 * upper-cases the algorithm name and, for names it recognizes, sets block, key and IV sizes.
 * newEncryptor and createDecryptor pass those settings to inner Encryptor and Decryptor objects.
 * Each inner object builds a transformation string from the algorithm, modeName and
 * providerSuffix, then lazily creates and initializes one javax.crypto.Cipher on its first
 * processUpdate or processFinal call. Keys come from random bytes; IVs come from a KeyGenerator
 * for the same algorithm, sized by ivSize.
 */
package app.text;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class SymmetricCipherSpec extends BlockCipher2 {

    /**
     * Decrypting side; all data flows through processUpdate and processFinal, which share one
     * lazily built Cipher.
     */
    public class Decryptor extends AeadCipher {

        public byte[] key;

        public String provider;

        public String keyAlgorithm;

        public String transformation;

        public Cipher cipher = null;

        /**
         * Only stores settings and composes the transformation string; no JCA lookup happens here,
         * so an unknown algorithm or provider surfaces only at the first ensureCipher call.
         */
        public Decryptor(
                byte[] key,
                byte[] iv,
                int mode,
                int rounds,
                int ivSize,
                int keySize,
                String keyAlgorithm,
                String provider) {
            super(iv, ivSize, ivSize, mode, rounds, keySize);

            this.keyAlgorithm = keyAlgorithm;
            // the suffix follows the given provider; this.provider is set below
            if (provider != null &&
                    provider.equalsIgnoreCase(KeyStrings.keyText(242, 6, 48)) &&
                    keySize > 0 &&
                    (mode == 3 || mode == 4)) {
                // The key size is added only for the one matching provider with mode 3 or 4 and a
                // positive keySize; for example, mode 3 with keySize 128 gives keyAlgorithm, then
                // modeName(3), then "128", then the suffix.
                this.transformation =
                        keyAlgorithm
                        + ""
                        + modeName(mode)
                        + keySize
                        + ""
                        + providerSuffix(rounds, provider);
            } else {
                this.transformation =
                        keyAlgorithm
                        + ""
                        + modeName(mode)
                        + ""
                        + providerSuffix(rounds, provider);

            }

            // The caller's array is stored by reference, so its contents at the first ensureCipher
            // call decide the key.
            this.key = key;
            this.provider = provider;
        }

        @SneakyThrows
        public final void ensureCipher() {
            if (cipher != null)
                return;

            if (provider != null)
                cipher = Cipher.getInstance(transformation, provider);
            else
                cipher = Cipher.getInstance(transformation);

            // Mode 2 gets no IV parameter. Every other mode reads shiftRegister here, so changes
            // to it after this first call have no effect on the Cipher.
            cipher.init(Cipher.DECRYPT_MODE,
                            new SecretKeySpec(key, keyAlgorithm),
                            mode == 2 ? null : new IvParameterSpec(shiftRegister));
        }

        @Override
        public void processBlock() {
            // Single-block processing always throws, so callers must use processUpdate and
            // processFinal.
            throw new ChannelException(0, StringDecoder2.decodeText("",
                    248, 29, 72));
        }

        @Override
        public int processUpdate(byte[] r, int offset, int length, byte[] out, int outOff) {
            ensureCipher();

            // The Cipher may buffer input; update returns null when this call produces no output,
            // such as zero-length input or input shorter than a block.
            byte[] buffer = cipher.update(r, offset, length);
            if (buffer == null)
                return 0;
            // The out array must have room for buffer.length bytes from outOff, or the copy
            // throws.
            System.arraycopy(buffer, 0, out, outOff, buffer.length);
            return buffer.length;
        }

        @Override
        @SneakyThrows
        public byte[] processFinal(byte[] buffer, int offset, int length) {
            // doFinal flushes any bytes buffered by earlier updates together with the given range.
            // It then returns the Cipher to its initialized state, so a later call starts over
            // with the same key and IV.
            ensureCipher();
            return cipher.doFinal(buffer, offset, length);
        }
    }

    /**
     * Encrypting counterpart of Decryptor with the same lazy Cipher setup, except that init uses
     * ENCRYPT_MODE.
     */
    public class Encryptor extends MacCipher {

        public byte[] key;

        public String provider;

        public String keyAlgorithm;

        public String transformation;

        public Cipher cipher = null;

        public Encryptor(
                byte[] key,
                byte[] iv,
                int mode,
                int rounds,
                int ivSize,
                int keySize,
                String keyAlgorithm,
                String provider) {
            super(iv, ivSize, ivSize, mode, rounds, keySize);

            this.keyAlgorithm = keyAlgorithm;
            // the suffix follows the given provider; this.provider is set below
            if (provider != null &&
                    provider.equalsIgnoreCase(KeyStrings.keyText(207, 6, 101)) &&
                    keySize > 0 &&
                    (mode == 3 || mode == 4)) {
                // As in Decryptor, the key size appears only for the matching provider with mode 3
                // or 4 and keySize > 0.
                this.transformation =
                        keyAlgorithm
                                + ""
                                + modeName(mode)
                                + keySize
                                + ""
                                + providerSuffix(rounds, provider);
            } else {
                this.transformation =
                        keyAlgorithm
                                + ""
                                + modeName(mode)
                                + ""
                                + providerSuffix(rounds, provider);

            }

            this.key = key;
            this.provider = provider;
        }

        @SneakyThrows
        public final void ensureCipher() {
            if (cipher != null)
                return;

            if (provider != null)
                cipher = Cipher.getInstance(transformation, provider);
            else
                cipher = Cipher.getInstance(transformation);

            // Mode 2 passes a null IV; otherwise the shiftRegister contents at this first call
            // become the IV.
            cipher.init(Cipher.ENCRYPT_MODE,
                            new SecretKeySpec(key, keyAlgorithm),
                            mode == 2 ? null : new IvParameterSpec(shiftRegister));
        }

        @Override
        public void cipherBlock() {
            // Throws on every call; encryption goes through processUpdate and processFinal
            // instead.
            throw new ChannelException(0, StringDecoder2.decodeText("",
                    213, 29, 105));
        }

        @Override
        public int processUpdate(byte[] p, int offset, int length, byte[] out, int outOff) {
            ensureCipher();

            // A null result means the data stayed buffered inside the Cipher, so zero bytes are
            // reported.
            byte[] buffer = cipher.update(p, offset, length);
            if (buffer == null)
                return 0;
            System.arraycopy(buffer, 0, out, outOff, buffer.length);
            return buffer.length;
        }

        @Override
        @SneakyThrows
        public byte[] processFinal(byte[] buffer, int offset, int length) {
            ensureCipher();
            // Returns the final output, including bytes held back by earlier updates.
            return cipher.doFinal(buffer, offset, length);
        }
    }

    public String algorithm;

    public String provider;

    public SymmetricCipherSpec(
            String algorithm,
            String provider) {
        // A null algorithm throws here. Upper-casing makes the matches below case-insensitive for
        // the caller.
        this.algorithm =
                algorithm.toUpperCase();

        this.provider = provider;

        // When neither branch matches, the size fields keep whatever the base class set.
        if (this.algorithm.equals(KeyStrings.keyText(84, 3, 104))) {
            legalBlockSizes =
                    new SpongeParams[] {
                            new SpongeParams(128, 256, 64)
                    };
            legalKeySizes = new SpongeParams[] {
                    new SpongeParams(128, 128, 0)
            };

            // keySize 128 gives 16 random key bytes in generateKey. ivSize 256 is passed to
            // KeyGenerator.init in generateIv.
            keySize = 128;
            keyBits = 128;
            ivSize  = 256;
            ivBits  = 1;
            rounds  = 1;
        }
        else if (this.algorithm.equals(KeyStrings.keyText(87, 4, 92)) ||
                this.algorithm.equals(KeyStrings.keyText(91, 9, 121))) {
            // The stored name is replaced, so both KeyGenerator and Cipher lookups use this
            // decoded name rather than the caller's.
            this.algorithm = KeyStrings.keyText(100, 6, 80);

            // This branch leaves legalKeySizes unchanged.
            legalBlockSizes =
                    new SpongeParams[] {
                            new SpongeParams(128, 192, 64)
                    };

            ivSize  = 128;
            keySize = 64;
            keyBits = 64;
            ivBits  = 1;
            rounds  = 1;
        }
    }

    /**
     * Modes 1 to 6 map to fixed strings; any other value yields an empty string, leaving no mode
     * text in the transformation.
     */
    public static String modeName(int mode) {
        switch (mode) {
            case 1:
                return StringDecoder2.decodeText("",
                        106, 3, 58);
            case 2:
                return StringDecoder2.decodeText("",
                        109, 3, 101);
            case 3:
                return StringDecoder2.decodeText("",
                        112, 3, 99);
            case 4:
                return StringDecoder2.decodeText("",
                        115, 3, 23);
            case 5:
                return StringDecoder2.decodeText("",
                        118, 3, 12);
            case 6:
                return StringDecoder2.decodeText("",
                        121, 3, 27);
            default:
                return "";
        }
    }

    @SneakyThrows
    public static String providerSuffix(
            int rounds,
            String provider) {
        // Rounds 1, 4 and 5 give fixed suffixes. Rounds 2 depends only on whether a provider was
        // given. Rounds 3 always throws. Other values give an empty suffix.
        switch (rounds) {
            case 1:
                return StringDecoder2.decodeText("",
                        124, 9, 101);
            case 2:
                if (provider == null)
                    return StringDecoder2.decodeText("",
                            133, 12, 112);
                else
                    return StringDecoder2.decodeText("",
                            145, 12, 51);
            case 3:
                throw new CodecException(StringDecoder2.decodeText("",
                        186, 21, 104));
            case 4:
                return StringDecoder2.decodeText("",
                        174, 12, 101);
            case 5:
                return StringDecoder2.decodeText("",
                        157, 17, 74);
            default:
                return "";
        }
    }

    @Override
    public void generateKey() {
        // The key length in bytes is keySize / 8, so 64 gives 8 bytes.
        setKey(TextFormat.randomBytes(keySize / 8));
    }

    public KeyGenerator keyGenerator = null;

    @Override
    @SneakyThrows
    public void generateIv() {
        // The generator is created once and reused for every later IV.
        if (keyGenerator == null) {
            try {
                if (provider != null)
                    keyGenerator = KeyGenerator.getInstance(algorithm, provider);
                else
                    keyGenerator = KeyGenerator.getInstance(algorithm);
            }
            catch (Exception e) {
                // Lookup failures lose their original type and keep only the message.
                throw new CodecException(e.getMessage());
            }

            // ivSize is passed as the generator's key size, so the encoded result's length follows
            // it.
            keyGenerator.init(ivSize);
        }

        setIv(keyGenerator.generateKey().getEncoded());
    }

    @Override
    public AlgorithmSpec newEncryptor(byte[] key, byte[] iv) {
        // The arguments shift position: ivBits becomes the mode, keySize / 8 becomes the IV size,
        // and keyBits becomes the key size. With the first branch's values, that is mode 1, IV
        // size 16 and key size 128.
        return new Encryptor(key, iv, ivBits, rounds, keySize / 8, keyBits, algorithm, provider);
    }

    @Override
    public AlgorithmSpec createDecryptor(byte[] key, byte[] iv) {
        return new Decryptor(key, iv, ivBits, rounds, keySize / 8, keyBits, algorithm, provider);
    }
}
