package app.text;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
import javax.crypto.KeyAgreement;

public class SignatureVerifier extends TreeNode {
    public static byte[] agree(EcKey privateKey, EcKey publicKey, String algorithm, boolean test, boolean ukmIncluded, byte[] ukm) throws CodecException {
        try {
            String curveName = EcKey.getCurveName(privateKey.curve);
            ECParameterSpec spec = EcCurves.getSpec(privateKey.curve);
            EcPrivateKey priv = new EcPrivateKey(toBigInteger(privateKey.getD()), toBigInteger(privateKey.x), toBigInteger(privateKey.y), spec, curveName);
            EcPublicKey pub = new EcPublicKey(toBigInteger(publicKey.x), toBigInteger(publicKey.y), spec, curveName);
            KeyAgreement ka;
            if (ukmIncluded) {
                ka = KeyAgreement.getInstance(StringDecoder2.decode("", 998, 9, 38) + algorithm + StringDecoder2.decode("", 1007, 4, 104), StringDecoder2.decode("", 1011, 6, 40));
                // The parameter spec class is loaded by name and built from the UKM bytes.
                Class<?> spec2 = Class.forName(StringDecoder2.decode("", 1044, 51, 118));
                AlgorithmParameterSpec aps3 = (AlgorithmParameterSpec) spec2.getConstructor(byte[].class).newInstance(new Object[]{ukm});
                ka.init(priv, aps3);
            } else {
                if (test) {
                    ka = KeyAgreement.getInstance(StringDecoder2.decode("", 1017, 5, 78), StringDecoder2.decode("", 1026, 6, 115));
                } else ka = KeyAgreement.getInstance(StringDecoder2.decode("", 1022, 4, 18), StringDecoder2.decode("", 1026, 6, 115));
                ka.init(priv);
            }
            ka.doPhase(pub, true);
            return ka.generateSecret();
        } catch (Exception e) {
            throw new CodecException(e.getMessage());
        }
    }
}
