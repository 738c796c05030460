/*
 * Wraps a BlockCipher2 that must also be an AeadSuite: init keys it, sets its mode size and
 * additional data, then stores an encryptor or decryptor in cipher according to forEncryption.
 * Every other method feeds chunks through cipher, so init must run first. Non-final chunks are
 * returned trimmed to what run wrote. On the final chunk, encrypt appends the tag from the cipher
 * and open removes the trailing tag and hands it to the cipher, while process and decrypt return
 * the output as it is.
 */
package app.text;

public abstract class AuthenticatedCipher implements BlockTransformer {
    /**
     * Set by init and used by every processing method; it is null until init has run.
     */
    public AlgorithmSpec cipher;
    public BlockCipher2 blockCipher;
    public boolean forEncryption;

    /**
     * The last chunk uses the three-argument run, which returns its own array; earlier chunks
     * write into a buffer of length bytes.
     */
    @Override
    public byte[] process(byte[] data, int offset, int length, boolean last) {
        byte[] outputBuffer;
        if (last) {
            outputBuffer = this.cipher.run(data, offset, length);
        } else {
            outputBuffer = new byte[length];
            int written = this.cipher.run(data, offset, length, outputBuffer, 0);
            // run may write fewer bytes than it was given (for example 16 in and 0 out), so the
            // buffer is cut to exactly written bytes.
            if (written != length) {
                byte[] trimmed = new byte[written];
                System.arraycopy(outputBuffer, 0, trimmed, 0, written);
                outputBuffer = trimmed;
            }
        }
        return outputBuffer;
    }

    @Override
    public void init(byte[] key, int keyLength, byte[] aad) {
        // An empty key skips rekeying, so the block cipher keeps its current key while mode,
        // additional data and the new engine are still set. After this, keyLength is passed to
        // setMode in bits (16 becomes 128), and the additional data is stored as a clone, so later
        // changes to the caller's array do not reach the suite.
        if (key.length > 0) {
            BlockCipher2 blockCipher2 = this.blockCipher;
            if (blockCipher2 instanceof KeyedBlockCipher) {
                ((KeyedBlockCipher) blockCipher2).setKey(key);
            } else {
                blockCipher2.setKey(key);
            }
        }
        ((AeadSuite) this.blockCipher).setMode(keyLength * 8);
        ((AeadSuite) this.blockCipher).additionalData = (byte[]) aad.clone();
        // The encryptor or decryptor is created only after key, mode and additional data are in
        // place on the suite.
        if (this.forEncryption) {
            this.cipher = this.blockCipher.createEncryptor();
        } else {
            this.cipher = this.blockCipher.createDecryptor();
        }
    }

    /**
     * Like process, but the last chunk gets the cipher's tag appended: 30 output bytes plus a
     * 16-byte tag give a 46-byte result.
     */
    @Override
    public byte[] encrypt(byte[] data, int offset, int length, boolean last) {
        if (last) {
            byte[] output = this.cipher.run(data, offset, length);
            byte[] tag = ((CipherParams) this.cipher).getTag();
            byte[] ret = new byte[(output.length + tag.length)];
            System.arraycopy(output, 0, ret, 0, output.length);
            System.arraycopy(tag, 0, ret, output.length, tag.length);
            return ret;
        }
        byte[] outBuf = new byte[length];
        int n = this.cipher.run(data, offset, length, outBuf, 0);
        if (n != length) {
            byte[] ret2 = new byte[n];
            System.arraycopy(outBuf, 0, ret2, 0, n);
            return ret2;
        }
        return outBuf;
    }

    /**
     * Behaves the same as process: the last chunk's output is returned with no tag handling.
     */
    @Override
    public byte[] decrypt(byte[] data, int offset, int length, boolean last) {
        if (last) {
            return this.cipher.run(data, offset, length);
        }
        byte[] outBuf = new byte[length];
        int n = this.cipher.run(data, offset, length, outBuf, 0);
        if (n != length) {
            byte[] ret = new byte[n];
            System.arraycopy(outBuf, 0, ret, 0, n);
            return ret;
        }
        return outBuf;
    }

    /**
     * Counterpart of encrypt: on the last chunk the input must end with the tag, and length must
     * be at least the tag length.
     */
    @Override
    public byte[] open(byte[] data, int offset, int length, boolean last) {
        if (last) {
            // the tag sits at the end of the input
            int tagLen = ((AeadSuite) this.blockCipher).macBits / 8;
            // tagLen is macBits / 8, so 128 bits give 16 bytes. With offset 0 and length 46, bytes
            // 30 to 45 are the tag and only the first 30 go through run. setTag is called before
            // that final run.
            byte[] tagCopy = new byte[tagLen];
            System.arraycopy(data, (offset + length) - tagLen, tagCopy, 0, tagLen);
            ((CipherParams) this.cipher).setTag(tagCopy);
            return this.cipher.run(data, offset, length - tagLen);
        }
        // Non-final chunks pass through unchanged and are trimmed as in process.
        byte[] outBuf = new byte[length];
        int n = this.cipher.run(data, offset, length, outBuf, 0);
        if (n != length) {
            byte[] ret = new byte[n];
            System.arraycopy(outBuf, 0, ret, 0, n);
            return ret;
        }
        return outBuf;
    }
}
