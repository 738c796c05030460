package app.text;

import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class SignatureVerifier extends TreeNode {

    public Cipher cipher;
    public PrivateKey privateKey;
    public String algorithm;

    public byte[] unwrap(byte[] encryptedKey, boolean isRSA_OAEP, byte[] oaepParam
        , Object keyLen, String sha) throws ProcessingException {

        if (!algorithm.equals(ThreeDsUtils.decodeString("",
                828, 3, 18))) {
            throw new ProcessingException(
                    ThreeDsUtils.decodeString("",
                            831, 25, 28)
            );
        }

        if (isRSA_OAEP) {
            try {
                String algo = ThreeDsUtils.decodeString("",
                        856, 17, 65) + sha + ThreeDsUtils.decodeString("",
                        873, 14, 22);
                // Reuse the cached cipher only while it was made for the same transformation
                if (cipher == null || !algo.equals(cipher.getAlgorithm())) {
                    cipher = Cipher.getInstance(algo, ThreeDsUtils.decodeString("",
                            887, 6, 36));
                }
                if (keyLen == null) {
                    cipher.init(Cipher.UNWRAP_MODE, privateKey);
                } else {
                    cipher.init(Cipher.UNWRAP_MODE, privateKey, new OAEPParameterSpec(digestName(keyLen.toString())
                            , ThreeDsUtils.decodeString("",
                            893, 4, 91)
                            , new MGF1ParameterSpec(digestName(sha)),
                            new PSource.PSpecified(oaepParam)));
                }
                return cipher.unwrap(encryptedKey, ThreeDsUtils.decodeString("",
                        897, 3, 92), Cipher.SECRET_KEY).getEncoded();
            } catch (Exception e) {
               throw new ProcessingException(e.getMessage());
            }
        } else {
            try {
                if (cipher == null) {
                    cipher = Cipher.getInstance(ThreeDsUtils.decodeString("",
                            900, 21, 61), ThreeDsUtils.decodeString("",
                            921, 6, 68));
                }
                cipher.init(Cipher.UNWRAP_MODE, privateKey);
                return cipher.unwrap(encryptedKey, ThreeDsUtils.decodeString("",
                        927, 3, 78), Cipher.SECRET_KEY).getEncoded();
            } catch (Exception e) {
                throw new ProcessingException(e.getMessage());
            }
        }

    }
}
