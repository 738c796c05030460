package app.text;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

// Sets up the signature engine: chooses the algorithm and PSS parameters,
// then starts it for signing or verifying.
public class SignatureVerifier extends TreeNode {

    public Signature signature;
    public PrivateKey privateKey;
    public PublicKey publicKey;
    public String algorithm;

    public void init(String hashAlgorithm, boolean sign, boolean pssMode, int saltLength) throws CodecException {
        try {

            if (pssMode) {

                String algName = hashAlgorithm + StringDecoder2.decode("",374,14,78);

                if (signature == null || !algName.equals(signature.getAlgorithm())) {

                    signature = Signature.getInstance(algName, StringDecoder2.decode("",388,6,26));
                }

                // A negative salt length means: use the digest length in bytes
                if (saltLength < 0) {
                    saltLength = CipherUtil2.digestBitLength(hashAlgorithm) / 8;
                }

                signature.setParameter(new PSSParameterSpec(
                        hashAlgorithm,
                        StringDecoder2.decode("",394,4,63),
                        new MGF1ParameterSpec(hashAlgorithm),
                        saltLength,
                        PSSParameterSpec.DEFAULT.getTrailerField()
                ));
            } else {

                String algName = hashAlgorithm + StringDecoder2.decode("",398,4,104) + algorithm;

                if (signature == null || !algName.equals(signature.getAlgorithm())) {

                    signature = Signature.getInstance(algName, StringDecoder2.decode("",402,6,108));
                }
            }

            if (sign) {
                signature.initSign(privateKey);
            } else {
                signature.initVerify(publicKey);
            }
        } catch (Exception e) {
            throw new CodecException(e.getMessage());
        }
    }

}
