package app.text;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public class SignatureVerifier extends TreeNode {
    public Cipher cipher;
    public PublicKey publicKey;
    public String algorithm;

    /**
     * Wraps a secret key using the given parameters.
     *
     * @param keyBytes         the bytes of the key to be wrapped
     * @param oaep             true if OAEP padding is to be used, false otherwise
     * @param oeapLabel        a label to be used for OAEP padding
     * @param oaepDigestAlgo   oeap digest algorithm
     * @param mgf              digest used in the transformation and by the MGF1 mask generation function
     * @return the wrapped key
     * @throws CodecException if the algorithm is not supported or an error occurs during the key wrapping process
     */
    public byte[] wrapKey(final byte[] keyBytes, final boolean oaep, final byte[] oeapLabel,
                          Object oaepDigestAlgo, String mgf) throws CodecException {
        if (!algorithm.equals(StringTable.lookup("",
                726, 3, 60))) {
            throw new CodecException(StringTable.lookup("",
                    729, 25, 42));
        }
        if (oaep) {
            try {
                String transform = StringTable.lookup("",
                        754, 17, 63) + mgf
                        + StringTable.lookup("",
                        771, 14, 38);
                if (cipher == null || !transform.equals(cipher.getAlgorithm())) {
                    cipher = Cipher.getInstance(transform,
                            StringTable.lookup("",
                            785, 6, 31));
                }
                if (null==oaepDigestAlgo) {
                    cipher.init(Cipher.WRAP_MODE, publicKey);
                } else {
                    cipher.init(Cipher.WRAP_MODE, publicKey, new OAEPParameterSpec(toDigestName(oaepDigestAlgo.toString()),
                            StringTable.lookup("",
                            791, 4, 111), new MGF1ParameterSpec(toDigestName(mgf)),
                            new PSource.PSpecified(oeapLabel)));
                }
                return cipher.wrap(new SecretKeySpec(keyBytes,
                        StringTable.lookup("",
                        795, 3, 117)));
            } catch (Exception e) {
                throw new CodecException(e.getMessage());
            }
        } else {
            try {
                String transform = StringTable.lookup("",
                        798, 21, 5);
                // an OAEP cipher left over from an earlier call must not be reused here
                if (cipher == null || !transform.equals(cipher.getAlgorithm())) {
                    cipher = Cipher.getInstance(transform,
                            StringTable.lookup("",
                            819, 6, 53));
                }
                cipher.init(Cipher.WRAP_MODE, publicKey);
                return cipher.wrap(new SecretKeySpec(keyBytes,
                        StringTable.lookup("",
                        825, 3, 17)));
            } catch (Exception e) {
                throw new CodecException(e.getMessage());
            }
        }
    }

}
