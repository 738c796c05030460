package app.text;

import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signs data with a private key, optionally converting the encoded signature
 * into a compact form depending on the configured algorithm and mode.
 */
public class SignatureVerifier extends TreeNode {
    public Signature signature;
    public PrivateKey privateKey;
    public int curveId;
    public int mode = 0;
    public String algorithm;

    public byte[] sign(byte[] key, String keyId, boolean pre) throws CodecException {
        try {
            if (signature == null) {
                signature = Signature.getInstance(StringDecoder2.decode("", 426, 8, 16) + algorithm, StringDecoder2.decode("", 434, 6, 10));
            }
            signature.initSign(privateKey);
            if (algorithm.equals(StringDecoder2.decode("", 440, 3, 83))) {
                if (pre) throw new CodecException(StringDecoder2.decode("", 443, 41, 106));
                signature.update(resolveBytes(keyId));
            }
            signature.update(key);
            byte[] result = signature.sign();
            return algorithm.equals(StringDecoder2.decode("", 484, 5, 88)) && mode == 0 ? EcKey.decode(result, curveId) : result;
        } catch (Exception e) {
            throw new CodecException(e.getMessage());
        }
    }
}
