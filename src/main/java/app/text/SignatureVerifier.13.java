package app.text;

import java.security.Signature;
import java.security.SignatureException;

public class SignatureVerifier extends TreeNode {

    public static final byte[] EMPTY_BYTES_47 = {};

    public static final byte[] EMPTY_BYTES = {};

    /**
     * The signature object used for verification.
     */
    public Signature signature;

    /**
     * The algorithm used for signature verification, in upper case.
     */
    public String algorithm;

    /**
     * Constructs a SignatureVerifier for the given algorithm.
     *
     * @param algorithm The algorithm to use for verification
     */
    public SignatureVerifier(String algorithm) {
        this.algorithm = algorithm.toUpperCase();
        if (this.algorithm.equals(IntFormatter3.formatInts(0, 3, 19))) {
            this.children = new SpongeParams[] { new SpongeParams(384, 4096, 8) };
            this.bitLength = 2048;
        } else if (this.algorithm.equals(IntFormatter3.formatInts(3, 3, 119))) {
            this.children = new SpongeParams[] { new SpongeParams(512, 4096, 64) };
            this.bitLength = 2048;
        }
    }

    /**
     * Verifies the given signature bytes.
     *
     * @param signatureBytes The signature to verify
     * @return True if signature is valid, false otherwise
     * @throws CodecException If the signature object reports an error
     */
    public boolean verify(byte[] signatureBytes) throws CodecException {
        try {
            byte[] bytesToVerify = signatureBytes;
            // For two of the algorithms the signature is converted first, unless the check below matches
            if ((algorithm.equals(StringDecoder2.decodeString("", 413, 5, 83))
                    || algorithm.equals(StringDecoder2.decodeString("", 418, 3, 46)))
                    && !CipherUtil2.matchesPair(signatureBytes, new ByteArrayPair())) {
                bytesToVerify = EcKey.toRawKey(signatureBytes);
            }

            return signature.verify(bytesToVerify);
        } catch (SignatureException e) {
            throw new CodecException(e.getMessage());
        }
    }

}
