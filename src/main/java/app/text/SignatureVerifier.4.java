package app.text;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class SignatureVerifier extends TreeNode {

  public int curveId;

  /**
   * Converts a private/public key pair to the appropriate key material object.
   * Currently handles EC, RSA, and DSA; returns null for empty inputs
   * or unsupported key algorithms.
   */
  public final Object toKeyData(PrivateKey private1, PublicKey public1) {
    // Returns null only when both keys are absent. A private key without a public key falls
    // through to the final null, because the type checks below test only the public key.
    if (private1 == null && public1 == null) return null;
    // The public key's type picks the branch. The private key is then cast to the same family, so
    // a mismatched pair throws ClassCastException.
    if (public1 instanceof ECPublicKey) {
      EcKey ec = new EcKey();
      if (private1 != null) {
        ECPrivateKey prv = (ECPrivateKey) private1;
        // Bring the private scalar to the length derived from the curve id.
        ec.privateScalar = EcKey.toFixedLength(prv.getS().toByteArray(), EcKey.fieldSize(curveId));
      }
      ECPublicKey pub = (ECPublicKey) public1;
      // BigInteger.toByteArray is two's-complement and may add a leading zero byte. For example, a
      // 256-bit coordinate with its top bit set gives 33 bytes, not 32.
      ec.pubX = EcKey.toFixedLength(pub.getW().getAffineX().toByteArray(), EcKey.fieldSize(curveId));
      ec.pubY = EcKey.toFixedLength(pub.getW().getAffineY().toByteArray(), EcKey.fieldSize(curveId));
      // Sizes come from this.curveId, not from the key's own parameters, so curveId must be set
      // before the call.
      ec.curveId = curveId;
      return ec;
    } else if (public1 instanceof RSAPublicKey) {
      ByteBlock rsa = new ByteBlock();
      if (private1 != null) {
        RSAPrivateKey prv = (RSAPrivateKey) private1;
        // RSA values are stored straight from toByteArray and may keep a leading zero sign byte.
        rsa.bufferH = prv.getPrivateExponent().toByteArray();   // D
        // A non-CRT private key leaves bufferC through bufferG unset.
        if (private1 instanceof RSAPrivateCrtKey) {
          // CRT form includes the factor parameters (p, q) plus derived constants.
          RSAPrivateCrtKey crt = (RSAPrivateCrtKey) private1;
          rsa.bufferC = crt.getPrimeP().toByteArray();          // P
          rsa.bufferD = crt.getPrimeQ().toByteArray();          // Q
          rsa.bufferE = crt.getPrimeExponentP().toByteArray();  // Exp1
          rsa.bufferF = crt.getPrimeExponentQ().toByteArray();  // Exp2
          rsa.bufferG = crt.getCrtCoefficient().toByteArray();  // Coeff
        }
      }
      // Public values are always included.
      RSAPublicKey pub = (RSAPublicKey) public1;
      rsa.bufferA = pub.getPublicExponent().toByteArray();      // E
      rsa.bufferB = pub.getModulus().toByteArray();             // N (modulus)
      return rsa;
    } else if (public1 instanceof DSAPublicKey) {
      ByteTables dsa = new ByteTables();
      DSAPublicKey pub = (DSAPublicKey) public1;
      DSAParams params = pub.getParams();
      dsa.first = CipherUtil2.normalize(params.getP().toByteArray());
      dsa.second = CipherUtil2.normalize(params.getQ().toByteArray());
      dsa.third = CipherUtil2.normalize(params.getG().toByteArray());
      dsa.fourth = CipherUtil2.normalize(pub.getY().toByteArray());
      if (private1 != null) {
        DSAPrivateKey prv = (DSAPrivateKey) private1;
        dsa.fifth = CipherUtil2.normalize(prv.getX().toByteArray());
      }
      return dsa;
    }
    return null;
  }
}
