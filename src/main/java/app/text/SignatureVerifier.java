package app.text;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.Cipher;

public class SignatureVerifier extends TreeNode {

    public String algorithm;
    public int curveId;
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] EMPTY_BYTES_2 = new byte[0];
    public static final byte[] EMPTY_BYTES_3 = new byte[0];
    public static final byte[] EMPTY_BYTES_4 = new byte[0];
    public static final byte[] EMPTY_BYTES_5 = new byte[0];

    public int mode = 0;
    public Cipher cipher;
    public Signature signature;
    public PrivateKey privateKey;
    public PublicKey publicKey;

    public void run(Object input) {
        try {
            try {
                process(input);
            } catch (Exception ex) {
                throw new CodecException(ex.getMessage());
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static BigInteger toBigInteger(byte[] array) {
        if (isEmpty(array)) {
            return null;
        }
        return new BigInteger(1, array);
    }

    // Generates the key pair on first use; the private key is handed on only when requested.
    public Object generateKeys(boolean sign) {
        try {
            PrivateKey input = null;
            if (publicKey == null)
            {
                KeyPairGenerator kpg = null;
                if (algorithm.equals(StringDecoder2.decode("",
                125, 4, 70)) || algorithm.equals(StringDecoder2.decode("",
                129, 5, 124))) {
                    String curve = "";
                    switch (curveId) {
                        case 0:
                            curve = StringDecoder2.decode("",
                            602, 9, 40);
                            break;
                        case 1:
                            curve = StringDecoder2.decode("",
                            611, 9, 91);
                            break;
                        case 2:
                            curve = StringDecoder2.decode("",
                            620, 9, 84);
                            break;
                        case 10:
                            curve = StringDecoder2.decode("",
                            629, 9, 37);
                            break;
                        case 9:
                            curve = StringDecoder2.decode("",
                            638, 9, 80);
                            break;
                        case 8:
                            curve = StringDecoder2.decode("",
                            647, 9, 101);
                            break;
                        case 7:
                            curve = StringDecoder2.decode("",
                            656, 9, 33);
                            break;
                    }
                    ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec(curve);
                    try {
                        kpg = KeyPairGenerator.getInstance(algorithm,
                        StringDecoder2.decode("",
                        134, 6, 67));
                        kpg.initialize(ecGenParameterSpec,
                        SecureRandom.getInstance(StringDecoder2.decode("",
                        140, 7, 25),
                        StringDecoder2.decode("",
                        147, 6, 90)));
                    } catch (Exception e) {
                        throw new CodecException(e.getMessage());
                    }
                } else if (algorithm.equals(StringDecoder2.decode("",
                153, 3, 55))) {
                    RSAKeyGenParameterSpec rsaSpec = new RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4);
                    try {
                        kpg = KeyPairGenerator.getInstance(algorithm,
                        StringDecoder2.decode("",
                        156, 6, 74));
                        kpg.initialize(rsaSpec, SecureRandom.getInstance(StringDecoder2.decode("",
                        162, 7, 116), StringDecoder2.decode("",
                        169, 6, 112)));
                    } catch (Exception e) {
                        throw new CodecException(e.getMessage());
                    }
                } else if (algorithm.equals(StringDecoder2.decode("",
                175, 3, 38))) {
                    try {
                        kpg = KeyPairGenerator.getInstance(algorithm,
                        StringDecoder2.decode("",
                        178, 6, 65));
                        kpg.initialize(keySize, SecureRandom.getInstance(StringDecoder2.decode("",
                        184, 7, 79), StringDecoder2.decode("",
                        191, 6, 35)));
                    } catch (Exception e) {
                        throw new CodecException(e.getMessage());
                    }
                }
                KeyPair kp = kpg.generateKeyPair();
                privateKey = kp.getPrivate();
                publicKey = kp.getPublic();

            }

            return exportKeys(sign ? privateKey : input, publicKey);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
