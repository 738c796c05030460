/*
 * Wraps and unwraps key material with a fixed 8-byte initial value. When CipherConfig.IS_STRICT is
 * set it uses a JCE Cipher in wrap or unwrap mode; otherwise it runs a hand-written loop over a
 * 128-bit block transform. The manual wrap puts the IV in front of the data and runs six passes
 * over the 8-byte blocks. Each step transforms the 16-byte pair of running value and block, then
 * XORs a step counter into the running value. Unwrap runs the same steps in reverse and compares
 * the recovered value with DEFAULT_IV.
 */
package app.text;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KeyWrapper {
    /**
     * Every byte is 0xA6. cipherOp accepts only this IV or none, and unwrap checks the recovered
     * first block against it.
     */
    public static final byte[] DEFAULT_IV = {-90, -90, -90, -90, -90, -90, -90, -90};
    public Cipher cipher;

    // Writes value big-endian into out[offset..offset+8)
    public static void writeLong(long value, byte[] out, int offset) {
        long bits = value;
        // Fills from the last byte backwards, taking the low 8 bits each time; for example, the
        // value 0x0102 gives out[offset+6]=0x01, out[offset+7]=0x02, and zeros before them.
        for (int pos = 7; pos >= 0; pos--) {
            out[offset + pos] = (byte) ((int) (bits & 255));
            bits >>>= 8;
        }
    }

    public final byte[] cipherOp(byte[] key, byte[] iv, byte[] wrappedKey, int offset, int length, boolean wrapTrue) throws ProcessingException {

        // A null IV, an empty IV and the default IV are accepted; any other IV is rejected before
        // any cipher work.
        if (!(iv == null || iv.length == 0 || Arrays.equals(DEFAULT_IV, iv))) {
            throw new CodedException2(0, StringDecoder.decode("", 53, 35, 26));
        }

        try {

            // The Cipher is created on the first call and reused afterwards; each call re-inits it
            // with its own key.
            if (this.cipher == null) {
                this.cipher = Cipher.getInstance(StringDecoder.decode("", 88, 5, 83), StringDecoder.decode("", 93, 6, 110));
            }

            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode("", 99, 3, 120));

            if (wrapTrue) {
                SecretKeySpec secretSpec = new SecretKeySpec(wrappedKey, offset, length, StringDecoder.decode("", 102, 3, 3));
                // Mode 3 is Cipher.WRAP_MODE in the JCE constants.
                this.cipher.init(3, keySpec);
                return this.cipher.wrap(secretSpec);
            } else {
                byte[] sliceBytes = wrappedKey;
                // Copies only when the requested range is not the whole array, so a call covering
                // the full array passes wrappedKey through unchanged.
                if (!(offset == 0 && wrappedKey.length == length)) {
                    sliceBytes = new byte[length];
                    System.arraycopy(wrappedKey, offset, sliceBytes, 0, length);
                }

                // Mode 4 is Cipher.UNWRAP_MODE, and the 3 passed to unwrap below is
                // Cipher.SECRET_KEY, so the encoded bytes of the unwrapped secret key are
                // returned.
                this.cipher.init(4, keySpec);
                byte[] bytes = this.cipher.unwrap(sliceBytes, StringDecoder.decode("", 105, 3, 117), 3).getEncoded();
                return bytes;
            }

        } catch (Exception e) {
            // Any failure, including a provider lookup or a bad key, becomes a ProcessingException
            // that carries only the message.
            throw new ProcessingException(e.getMessage());
        }

    }

    public byte[] wrap(byte[] key, byte[] data, int offset, int length) throws ProcessingException {

        if (CipherConfig.IS_STRICT) {
            return cipherOp(key, null, data, offset, length, true);

        }
        byte[] iv = DEFAULT_IV;
        // Input must be at least two 8-byte blocks and a whole number of blocks; for example, 24
        // bytes gives blockNum 3 and 32 bytes of output.
        if (length < 16 || length % 8 != 0 || iv.length != 8) {
            throw new ProcessingException(StringDecoder.decode("", 0, 15, 96));
        }

        BlockCipherMode2 aesCIPHER = new Cipher128Spec();
        aesCIPHER.rounds = 1;
        aesCIPHER.ivSize = 2;
        aesCIPHER.setIv(key);

        BlockTransform transform = aesCIPHER.createEncryptor();
        byte[] outputBlock = new byte[(length + 8)];
        // Bytes 0 to 7 hold the running value and bytes 8 to 15 hold the current block for each
        // 16-byte transform.
        byte[] iVBlock = new byte[16];
        int blockNum = length / 8;
        System.arraycopy(iv, 0, outputBlock, 0, 8);
        System.arraycopy(data, offset, outputBlock, 8, length);

        // Six passes over blockNum blocks give 6*blockNum steps, and the counter count*blockNum+i
        // runs from 1 to that total, for example 1 to 18 for three blocks.
        for (int count = 0; count <= 5; count++) {

            for (int i = 1; i <= blockNum; i++) {

                System.arraycopy(outputBlock, 0, iVBlock, 0, 8);
                System.arraycopy(outputBlock, i * 8, iVBlock, 8, 8);

                transform.transform(iVBlock, 0, 16, iVBlock, 0);
                // The counter is written first and then XORed with the first half of the transform
                // output, so the new running value is counter XOR that half.
                writeLong((long) ((count * blockNum) + i), outputBlock, 0);

                for (int j = 0; j < 8; j++) {
                    outputBlock[j] ^= iVBlock[j];
                }

                // The second half of the transform output replaces block i.
                System.arraycopy(iVBlock, 8, outputBlock, i * 8, 8);

            }

        }

        return outputBlock;
    }

    public byte[] unwrap(byte[] key, byte[] message, int offset, int length) throws ProcessingException {
        if (CipherConfig.IS_STRICT) {
            return cipherOp(key, null, message, offset, length, false);
        }

        byte[] iv = DEFAULT_IV;
        if (length < 16 || length % 8 != 0 || iv.length != 8) {
            throw new ProcessingException(StringDecoder.decode("", 15, 15, 65));
        }

        BlockCipherMode2 aesCIPHER = new Cipher128Spec();
        aesCIPHER.rounds = 1;
        aesCIPHER.ivSize = 2;
        aesCIPHER.setIv(key);
        BlockTransform transform = aesCIPHER.createDecryptor();
        // The output is the message without its first 8-byte block, which becomes the running
        // value.
        byte[] outputBlock = new byte[(length - 8)];
        byte[] iVBlock = new byte[8];
        byte[] inputBlock = new byte[16];
        int blockNum = (length / 8) - 1;

        System.arraycopy(message, offset, iVBlock, 0, 8);
        System.arraycopy(message, offset + 8, outputBlock, 0, outputBlock.length);

        // Passes and blocks are walked in reverse, so the counter falls from 6*blockNum to 1,
        // undoing wrap's steps in the opposite order.
        for (int count = 5; count >= 0; count--) {

            for (int i = blockNum; i > 0; i--) {
                // XORing the counter back into the running value restores the half that wrap fed
                // into the transform at this step.
                writeLong((long) ((blockNum * count) + i), inputBlock, 0);

                for (int j = 0; j < 8; j++) {
                    inputBlock[j] = (byte) (inputBlock[j] ^ iVBlock[j]);
                }

                System.arraycopy(outputBlock, (i - 1) * 8, inputBlock, 8, 8);
                transform.transform(inputBlock, 0, 16, inputBlock, 0);
                System.arraycopy(inputBlock, 0, iVBlock, 0, 8);
                System.arraycopy(inputBlock, 8, outputBlock, (i - 1) * 8, 8);

            }

        }

        // The recovered running value must equal DEFAULT_IV; any mismatch throws, and no output is
        // returned.
        for (int i = 0; i < 8; i++) {
            if (iv[i] != iVBlock[i]) {
                throw new ProcessingException(StringDecoder.decode("", 30, 23, 34));
            }

        }
        return outputBlock;
    }
}
