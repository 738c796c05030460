/*
 * Wraps a caller-configured java.security.Signature: bytes are fed through update, then sign
 * produces the result, and checked SignatureExceptions are rethrown as CodecException with only
 * the message. The public fields must be set first, since signature and algorithm are
 * dereferenced.
 */
package app.text;

import java.security.Signature;
import java.security.SignatureException;

public class SignatureVerifier extends TreeNode {

    public         Signature            signature;
    public         int                  curveId;
    /**
     * Defaults to 0, which keeps the re-encoding in sign enabled.
     */
    public         int                  mode = 0;
    public         String               algorithm;

    public void update(byte [] data, int index, int len) throws CodecException {

        try {
            // Feeds len bytes starting at index.
            signature.update(data, index, len);
        } catch (SignatureException ex) {
            throw new CodecException(ex.getMessage());
        }
    }

    public byte[] sign() throws CodecException {
        try {
            // Signature.sign also resets the object, so further update calls begin a new
            // signature.
            byte[] decodedSignature = signature.sign();
            // For this one algorithm in mode 0 the raw signature is re-encoded for the curve
            return  algorithm.equals(EncodedStrings.decode("", 408, 5, 64)) && mode == 0 ?
                    SignatureEncoding.reencode(decodedSignature, curveId) :
                    decodedSignature;
        } catch (SignatureException ex) {
            throw new CodecException(ex.getMessage());
        }
    }

    /**
     * Treats null and zero-length arrays alike.
     */
    public static boolean isEmpty(final byte[] object) {
        return object == null || object.length == 0;
    }
}
