/*
 * Computes a keyed MAC through javax.crypto.Mac, and looks up the digest size from the suffix of
 * the algorithm name. The Mac is bound to its key lazily. Reset builds a new, uninitialised
 * instance, and the first update after that initialises it with the stored key. ComputeHash
 * finishes the MAC and clears the flag, so the next update initialises it again. The key can only
 * be replaced while that flag is clear: before the first update, or after computeHash or reset.
 */
package app.text;

import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MacSigner extends BlockCipher {

    public Mac mac = null;
    public Key key = null;
    public String algorithm;
    public boolean initialized;

    @Override
    public void setIv(byte[] iv) {
        try {
            if (this.initialized) {
                throw new CodecException(StringDecoder2.decode("", 0, 38, 71));
            }
            this.key = new SecretKeySpec(iv, this.algorithm);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public byte[] computeHash() {
        this.initialized = false;
        return this.mac.doFinal();
    }

    public MacSigner(String algorithm) {
        this.algorithm = algorithm;
        this.initialized = false;
        this.digestSize = digestSizeOf(algorithm);
        reset();
    }

    public static int digestSizeOf(String algorithm) {
        // Suffixes are tested in order and the first match gives the size in bits. An empty name
        // or an unmatched suffix gives -1.
        if (ByteCodec.isEmpty(algorithm)) {
            return -1;
        }
        if (algorithm.endsWith(StringDecoder2.decode("", 44, 4, 82))) {
            return 160;
        }
        if (algorithm.endsWith(StringDecoder2.decode("", 48, 6, 28))) {
            return 256;
        }
        if (algorithm.endsWith(StringDecoder2.decode("", 54, 6, 7))) {
            return 224;
        }
        if (algorithm.endsWith(StringDecoder2.decode("", 60, 6, 123))) {
            return 384;
        }
        if (algorithm.endsWith(StringDecoder2.decode("", 66, 6, 16))) {
            return 512;
        }
        if (algorithm.endsWith(StringDecoder2.decode("", 72, 3, 29))) {
            return 128;
        }
        return -1;
    }

    @Override
    public void update(byte[] data, int offset, int length) {
        try {
            // Initialisation waits until here so that a key set after construction or after
            // computeHash is used. A failure comes out as a CodecException carrying the provider's
            // message.
            if (!this.initialized) {
                this.initialized = true;
                try {
                    this.mac.init(this.key);
                } catch (Exception e) {
                    throw new CodecException(e.getMessage());
                }
            }
            this.mac.update(data, offset, length);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void reset() {
        try {
            try {
                // A new Mac from a named provider replaces the old one and discards any partial
                // input.
                this.mac = Mac.getInstance(this.algorithm,
                        StringDecoder2.decode("", 38, 6, 68));
            } catch (Exception e) {
                throw new CodecException(e.getMessage());
            }
            this.initialized = false;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
