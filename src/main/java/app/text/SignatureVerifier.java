/*
 * Holds one asymmetric key pair and cached Cipher and Signature engines, and uses them to generate
 * or import keys, export them as byte-field key objects, sign and verify, wrap and unwrap secret
 * keys, and run EC key agreement. Keys enter either through generateKeys, which creates a pair
 * only while no public key is present, or through loadKeys, which rebuilds them from byte fields
 * with a KeyFactory. Both fill the shared privateKey and publicKey fields, which init, sign,
 * verifySignature, wrapKey and unwrap then read, so a key must be generated or loaded before those
 * calls. The cipher and signature fields are kept between calls and reused while they still match
 * what is asked for. Exceptions inside each operation are rethrown as CodecException or
 * ProcessingException carrying only the original message.
 */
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
import java.security.spec.MGF1ParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.KeyAgreement;

/**
 * Instances are stateful: key fields, cached engines, algorithm, curveId and mode all persist
 * between calls and are shared by every method except the static helpers.
 */
public class SignatureVerifier extends TreeNode {

    /**
     * Key algorithm name, compared against fixed names to choose the branch in generateKeys,
     * wrapKey, unwrap, sign and verifySignature, and appended to the signature name in init, sign
     * and verifySignature.
     */
    public String algorithm;
    /**
     * Curve selector: picks the curve name in generateKeys, the coordinate length in toKeyData and
     * the conversion in sign; loadKeys overwrites it with the curve index of a loaded EC key.
     */
    public int curveId;
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] EMPTY_BYTES_2 = new byte[0];
    public static final byte[] EMPTY_BYTES_3 = new byte[0];
    public static final byte[] EMPTY_BYTES_4 = new byte[0];
    public static final byte[] EMPTY_BYTES_5 = new byte[0];

    /**
     * Read only by sign, where the value 0 makes the signature pass through EcKey.decode for the
     * matching algorithm.
     */
    public int mode = 0;
    /**
     * Shared by wrapKey and unwrap; each reuses it only when its getAlgorithm() equals the
     * transformation being asked for, and re-initialises it on every call.
     */
    public Cipher cipher;
    /**
     * Cached engine; init replaces it when the wanted name differs, while sign and verifySignature
     * create one only when it is null.
     */
    public Signature signature;
    public PrivateKey privateKey;
    public PublicKey publicKey;

    /**
     * Delegates to process; any Exception becomes a CodecException with the same message, and
     * everything thrown, including that CodecException, then passes through rethrow$.
     */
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

    /**
     * Reads the bytes as an unsigned big-endian magnitude (signum 1), so {0xFF} gives 255 rather
     * than -1 and {0x01, 0x00} gives 256; input that isEmpty reports as empty yields null, which
     * callers test for before use.
     */
    public static BigInteger toBigInteger(byte[] array) {
        if (isEmpty(array)) {
            return null;
        }
        return new BigInteger(1, array);
    }

    // Generates the key pair on first use; the private key is handed on only when requested.
    public Object generateKeys(boolean sign) {
        try {
            // Stays null, so when sign is false exportKeys receives no private key even though one
            // is held.
            PrivateKey input = null;
            // Generation happens only while publicKey is null; after loadKeys or an earlier call
            // the existing pair is reused and only exported.
            if (publicKey == null)
            {
                KeyPairGenerator kpg = null;
                // Two accepted names take the elliptic-curve path, where the curve comes from
                // curveId rather than from keySize.
                if (algorithm.equals(StringDecoder2.decode("",
                125, 4, 70)) || algorithm.equals(StringDecoder2.decode("",
                129, 5, 124))) {
                    String curve = "";
                    // Maps curveId to a named curve; the handled ids are 0, 1, 2, 7, 8, 9 and 10.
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
                        // The generator comes from a named provider and is seeded from a
                        // SecureRandom of a named algorithm and provider; any lookup or
                        // initialisation failure becomes a CodecException.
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
                    // RSA keys use keySize as the modulus length in bits and F4, the public
                    // exponent 65537.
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
                        // This branch initialises with keySize alone and no parameter spec,
                        // leaving domain parameters to the provider.
                        kpg.initialize(keySize, SecureRandom.getInstance(StringDecoder2.decode("",
                        184, 7, 79), StringDecoder2.decode("",
                        191, 6, 35)));
                    } catch (Exception e) {
                        throw new CodecException(e.getMessage());
                    }
                }
                // Both key fields are set from the same pair, so the private and public keys
                // always match after generation.
                KeyPair kp = kpg.generateKeyPair();
                privateKey = kp.getPrivate();
                publicKey = kp.getPublic();

            }

            // The public key is always exported; the private key is added only when sign is true.
            return exportKeys(sign ? privateKey : input, publicKey);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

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
        // Only one algorithm name is accepted; any other throws before the cipher is touched.
        if (!algorithm.equals(StringTable.lookup("",
                726, 3, 60))) {
            throw new CodecException(StringTable.lookup("",
                    729, 25, 42));
        }
        if (oaep) {
            try {
                // The transformation string embeds mgf, so a different mgf value yields a
                // different transformation and forces a new Cipher below.
                String transform = StringTable.lookup("",
                        754, 17, 63) + mgf
                        + StringTable.lookup("",
                        771, 14, 38);
                if (cipher == null || !transform.equals(cipher.getAlgorithm())) {
                    cipher = Cipher.getInstance(transform,
                            StringTable.lookup("",
                            785, 6, 31));
                }
                // With no digest given, the provider's own OAEP defaults apply; otherwise the
                // hash, the MGF1 digest and the label bytes are all set explicitly.
                if (null==oaepDigestAlgo) {
                    cipher.init(Cipher.WRAP_MODE, publicKey);
                } else {
                    cipher.init(Cipher.WRAP_MODE, publicKey, new OAEPParameterSpec(toDigestName(oaepDigestAlgo.toString()),
                            StringTable.lookup("",
                            791, 4, 111), new MGF1ParameterSpec(toDigestName(mgf)),
                            new PSource.PSpecified(oeapLabel)));
                }
                // The raw key bytes are wrapped as a SecretKeySpec under a fixed algorithm name
                // and encrypted with publicKey, so a public key must already be present.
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
                // Initialised anew on every call, so state from an earlier wrap or unwrap does not
                // carry over.
                cipher.init(Cipher.WRAP_MODE, publicKey);
                return cipher.wrap(new SecretKeySpec(keyBytes,
                        StringTable.lookup("",
                        825, 3, 17)));
            } catch (Exception e) {
                throw new CodecException(e.getMessage());
            }
        }
    }

  /**
   * Converts a private/public key pair to the appropriate key material object.
   * Currently handles EC, RSA, and DSA; returns null for empty inputs
   * or unsupported key algorithms.
   */
  public final Object toKeyData(PrivateKey private1, PublicKey public1) {
    // Only public1 selects the branch, so a private key passed with a null public key falls
    // through every test and returns null at the end.
    if (private1 == null && public1 == null) return null;
    if (public1 instanceof ECPublicKey) {
      EcKey ec = new EcKey();
      if (private1 != null) {
        ECPrivateKey prv = (ECPrivateKey) private1;
        // Bring the private scalar to the length derived from the curve id.
        ec.privateScalar = EcKey.toFixedLength(prv.getS().toByteArray(), EcKey.fieldSize(curveId));
      }
      ECPublicKey pub = (ECPublicKey) public1;
      // BigInteger.toByteArray can add a leading zero sign byte or drop leading zeros (a 32-byte
      // coordinate with its top bit set comes out as 33 bytes), so both coordinates are brought to
      // the curve's field length.
      ec.pubX = EcKey.toFixedLength(pub.getW().getAffineX().toByteArray(), EcKey.fieldSize(curveId));
      ec.pubY = EcKey.toFixedLength(pub.getW().getAffineY().toByteArray(), EcKey.fieldSize(curveId));
      // The curve id is copied so the exported key carries the curve it was padded for.
      ec.curveId = curveId;
      return ec;
    } else if (public1 instanceof RSAPublicKey) {
      // RSA values are stored straight from toByteArray, so each may carry a leading zero sign
      // byte, unlike the normalised DSA fields below.
      ByteBlock rsa = new ByteBlock();
      if (private1 != null) {
        RSAPrivateKey prv = (RSAPrivateKey) private1;
        rsa.bufferH = prv.getPrivateExponent().toByteArray();   // D
        // Only CRT keys expose the primes and CRT values; a plain RSAPrivateKey exports just the
        // private exponent.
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
      // DSA domain parameters and y are always exported and x only with a private key; every value
      // passes through CipherUtil2.normalize.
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

    public final void loadKeys(Object key) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, CodecException {
        // A null key leaves both key fields unchanged; an object of a type not handled below also
        // builds no spec and changes nothing.
        if (key == null) { return; }

        KeyFactory kf = null;
        KeySpec publicKeySpec = null;
        KeySpec privateKeySpec = null;

        if (key instanceof BufferSet2) {
            BufferSet2 b = (BufferSet2) key;
            kf = KeyFactory.getInstance(StringDecoder2.decodeString("",197,3,97), StringDecoder2.decodeString("",200,6,28));
            // The public key is built only when a public exponent is present, using bufferB as the
            // modulus.
            if (!isEmpty(b.publicExponent)) { publicKeySpec = new RSAPublicKeySpec(SignatureVerifier.toBigInteger(b.bufferB), SignatureVerifier.toBigInteger(b.publicExponent)); }
            if (!isEmpty(b.bufferH)) {
                // The CRT form needs the public exponent and both primes; without any of them only
                // the modulus and private exponent are used.
                if (!isEmpty(b.publicExponent) && !isEmpty(b.bufferC) && !isEmpty(b.bufferD)) {
                    // CRT private key; missing CRT values are derived from d, p and q
                    BigInteger d, p, q, dP, dQ, qInv;
                    d = SignatureVerifier.toBigInteger(b.bufferH);
                    p = SignatureVerifier.toBigInteger(b.bufferC);
                    q = SignatureVerifier.toBigInteger(b.bufferD);
                    // Worked example with p = 61, q = 53, d = 2753 and no stored CRT values: dP =
                    // 2753 mod 60 = 53, dQ = 2753 mod 52 = 49, and qInv = 53⁻¹ mod 61 = 38, since
                    // 53 × 38 = 2014 = 33 × 61 + 1.
                    dP = (!isEmpty(b.bufferE)) ? SignatureVerifier.toBigInteger(b.bufferE) : d.mod(p.subtract(BigInteger.ONE));
                    dQ = (!isEmpty(b.bufferF)) ? SignatureVerifier.toBigInteger(b.bufferF) : d.mod(q.subtract(BigInteger.ONE));
                    qInv = (!isEmpty(b.bufferG)) ? SignatureVerifier.toBigInteger(b.bufferG) : q.modInverse(p);
                    privateKeySpec = new RSAPrivateCrtKeySpec( SignatureVerifier.toBigInteger(b.bufferB), SignatureVerifier.toBigInteger(b.publicExponent), d, p, q, dP, dQ, qInv);
                } else {
                    // modulus and private exponent only
                    privateKeySpec = new RSAPrivateKeySpec( SignatureVerifier.toBigInteger(b.bufferB), SignatureVerifier.toBigInteger(b.bufferH));
                }
            }
        } else if (key instanceof EcKey) {
            EcKey b = (EcKey) key;
            kf = KeyFactory.getInstance(StringDecoder2.decodeString("",206,5,28), StringDecoder2.decodeString("",211,6,42));
            BigInteger pubX = null;
            BigInteger pubY = null;
            BigInteger privS = null;
            // A public point is built only when both coordinates are present; a lone X or Y is
            // ignored.
            if (!isEmpty(b.pointX) && !isEmpty(b.pointY)) {
                pubX = SignatureVerifier.toBigInteger(b.pointX);
                pubY = SignatureVerifier.toBigInteger(b.pointY);
            }
            if (!isEmpty(b.privateScalar)) {
                privS = SignatureVerifier.toBigInteger(b.privateScalar);
            }
            // At least a full point or a private scalar is needed; with neither, a CodecException
            // is thrown and the keys stay as they were.
            if ((pubX != null && pubY != null) || privS != null) {
                ECParameterSpec spec = EcCurves.getCurveSpec(b.curveIndex);
                if (pubX != null && pubY != null) {
                    publicKeySpec = new ECPublicKeySpec(new ECPoint(pubX, pubY), spec);
                }
                if (privS != null) {
                    privateKeySpec = new ECPrivateKeySpec(privS, spec);
                }
                // Updating curveId keeps later calls to sign and toKeyData on the curve of the
                // loaded key.
                curveId = b.curveIndex;
            } else {
                throw new CodecException(StringDecoder2.decodeString("",217,50,107));
            }
        } else if (key instanceof ByteTables) {
            ByteTables b = (ByteTables) key;
            BigInteger p, q, g, y, x;
            p = (!isEmpty(b.p)) ? SignatureVerifier.toBigInteger(b.p) : null;
            q = (!isEmpty(b.q)) ? SignatureVerifier.toBigInteger(b.q) : null;
            g = (!isEmpty(b.g)) ? SignatureVerifier.toBigInteger(b.g) : null;
            y = (!isEmpty(b.y)) ? SignatureVerifier.toBigInteger(b.y) : null;
            x = (!isEmpty(b.x)) ? SignatureVerifier.toBigInteger(b.x) : null;
            // p, q and g are all required, and then at least one of y or x; each missing case
            // throws its own CodecException.
            if (p != null && q != null && g != null) {
                if (y != null || x != null) {
                    // without y, the public value is derived as g^x mod p
                    y = (y != null) ? y : g.modPow(x,p);
                    // The DSA KeyFactory is obtained only after the parameter checks pass.
                    kf = KeyFactory.getInstance(StringDecoder2.decodeString("",365,3,54), StringDecoder2.decodeString("",368,6,44));
                    publicKeySpec = new DSAPublicKeySpec(y, p, q, g);
                    if (x != null) {
                        privateKeySpec = new DSAPrivateKeySpec(x, p, q, g);
                    }
                } else {
                    throw new CodecException(StringDecoder2.decodeString("",314,51,118));
                }
            } else {
                throw new CodecException(StringDecoder2.decodeString("",267,47,72));
            }
        }

        // Only the keys whose specs were built are replaced, so loading public-only material keeps
        // any private key held from before.
        if (publicKeySpec != null) { publicKey = kf.generatePublic(publicKeySpec); }
        if (privateKeySpec != null) { privateKey = kf.generatePrivate(privateKeySpec); }
    }

    // Sets up the signature engine: chooses the algorithm and PSS parameters,
    // then starts it for signing or verifying.
    public void init(String hashAlgorithm, boolean sign, boolean pssMode, int saltLength) throws CodecException {
        try {

            if (pssMode) {

                // In PSS mode the name is the hash plus a fixed suffix and the algorithm field is
                // not used.
                String algName = hashAlgorithm + StringDecoder2.decode("",374,14,78);

                // The cached engine is reused only when its name matches exactly; otherwise a new
                // one comes from the named provider.
                if (signature == null || !algName.equals(signature.getAlgorithm())) {

                    signature = Signature.getInstance(algName, StringDecoder2.decode("",388,6,26));
                }

                // A negative salt length means: use the digest length in bytes
                if (saltLength < 0) {
                    // A hash with a 256-bit digest gives a 32-byte salt.
                    saltLength = CipherUtil2.digestBitLength(hashAlgorithm) / 8;
                }

                // The MGF1 mask uses the same hash as the message digest, and the trailer field is
                // the default one; parameters are set on every call, even for a reused engine.
                signature.setParameter(new PSSParameterSpec(
                        hashAlgorithm,
                        StringDecoder2.decode("",394,4,63),
                        new MGF1ParameterSpec(hashAlgorithm),
                        saltLength,
                        PSSParameterSpec.DEFAULT.getTrailerField()
                ));
            } else {

                // Non-PSS names join the hash, a fixed separator and the key algorithm field.
                String algName = hashAlgorithm + StringDecoder2.decode("",398,4,104) + algorithm;

                if (signature == null || !algName.equals(signature.getAlgorithm())) {

                    signature = Signature.getInstance(algName, StringDecoder2.decode("",402,6,108));
                }
            }

            // Signing needs privateKey and verifying needs publicKey, so the matching key must be
            // loaded or generated first.
            if (sign) {
                signature.initSign(privateKey);
            } else {
                signature.initVerify(publicKey);
            }
        } catch (Exception e) {
            throw new CodecException(e.getMessage());
        }
    }

    /**
     * Signs data with a private key, optionally converting the encoded signature
     * into a compact form depending on the configured algorithm and mode.
     */
    public byte[] sign(byte[] key, String keyId, boolean pre) throws CodecException {
        try {
            // Unlike init, the name is not compared, so any engine already cached, for example one
            // set up by init in PSS mode, is used as it is.
            if (signature == null) {
                signature = Signature.getInstance(StringDecoder2.decode("", 426, 8, 16) + algorithm, StringDecoder2.decode("", 434, 6, 10));
            }
            // Re-initialising discards any data fed in by earlier calls.
            signature.initSign(privateKey);
            // For one algorithm the bytes resolved from keyId are fed before the data, and pre is
            // rejected with an exception.
            if (algorithm.equals(StringDecoder2.decode("", 440, 3, 83))) {
                if (pre) throw new CodecException(StringDecoder2.decode("", 443, 41, 106));
                signature.update(resolveBytes(keyId));
            }
            signature.update(key);
            byte[] result = signature.sign();
            // For one algorithm and mode 0 the provider's signature is converted with EcKey.decode
            // for curveId; otherwise it is returned unchanged.
            return algorithm.equals(StringDecoder2.decode("", 484, 5, 88)) && mode == 0 ? EcKey.decode(result, curveId) : result;
        } catch (Exception e) {
            throw new CodecException(e.getMessage());
        }
    }

	public boolean verifySignature(byte bytes[], String string, byte sig[], boolean presigned) throws CodecException {
		try {
			if (signature == null) {
				signature = Signature.getInstance(StringDecoder2.decode("", 489, 8, 79) + algorithm,
						StringDecoder2.decode("", 497, 6, 94));
			}
			// Re-initialising here clears data from earlier updates before the optional prefix and
			// the message are fed.
			signature.initVerify(publicKey);
			// Mirrors sign: the resolved string bytes are fed before the data, and presigned input
			// is refused for this algorithm.
			if (algorithm.equals(StringDecoder2.decode("", 503, 3, 53))) {
				if (presigned) {
					throw new CodecException(StringDecoder2.decode("", 506, 43, 92));
				}
				signature.update(resolveBytes(string));
			}
			// for some algorithms a non-empty signature is converted before verification
			byte sigBytes[] = (algorithm.equals(StringDecoder2.decode("", 549, 5, 119))
					|| algorithm.equals(StringDecoder2.decode("", 554, 3, 111))) && !CipherUtil2.isEmpty(sig, new ByteArrayPair()) ? EcKey.convert(sig)
					: sig;
			// The message goes in after any prefix, matching the order used when signing.
			signature.update(bytes);
			// The possibly converted signature is normalised before the provider checks it; a
			// mismatch returns false rather than throwing.
			return signature.verify(CipherUtil2.normalize(sigBytes));
		} catch (Exception e) {
			throw new CodecException(e.getMessage());
		}
	}

    // Upper-cases the name and maps a few known values to fixed replacements.
    public static String normalizeName(String name) {
        // Upper-casing first makes the comparisons case-insensitive; a name with no mapping comes
        // back upper-cased, so "abc" returns "ABC".
        String upperCase = name.toUpperCase();
        if (upperCase.equals(StringDecoder.decode("", 665, 4, 18))) {
            return StringDecoder.decode("", 669, 5, 94);
        } else if (upperCase.equals(StringDecoder.decode("", 674, 6, 19))) {
            return StringDecoder.decode("", 680, 7, 109);
        } else if (upperCase.equals(StringDecoder.decode("", 687, 6, 76))) {
            return StringDecoder.decode("", 693, 7, 91);
        } else if (upperCase.equals(StringDecoder.decode("", 700, 6, 36))) {
            return StringDecoder.decode("", 706, 7, 62);
        } else if (upperCase.equals(StringDecoder.decode("", 713, 6, 102))) {
            return StringDecoder.decode("", 719, 7, 36);
        } else {
            return upperCase;
        }
    }

    public byte[] unwrap(byte[] encryptedKey, boolean isRSA_OAEP, byte[] oaepParam
        , Object keyLen, String sha) throws ProcessingException {

        // Mirrors wrapKey, but uses privateKey and reports errors as ProcessingException.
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
                // A null keyLen leaves the OAEP parameters to the provider; otherwise its string
                // names the OAEP hash and sha names the MGF1 digest.
                if (keyLen == null) {
                    cipher.init(Cipher.UNWRAP_MODE, privateKey);
                } else {
                    cipher.init(Cipher.UNWRAP_MODE, privateKey, new OAEPParameterSpec(digestName(keyLen.toString())
                            , ThreeDsUtils.decodeString("",
                            893, 4, 91)
                            , new MGF1ParameterSpec(digestName(sha)),
                            new PSource.PSpecified(oaepParam)));
                }
                // The recovered secret key is returned as its encoded raw bytes.
                return cipher.unwrap(encryptedKey, ThreeDsUtils.decodeString("",
                        897, 3, 92), Cipher.SECRET_KEY).getEncoded();
            } catch (Exception e) {
               throw new ProcessingException(e.getMessage());
            }
        } else {
            try {
                String algo = ThreeDsUtils.decodeString("",
                        900, 21, 61);
                // an OAEP cipher left over from an earlier call must not be reused here
                if (cipher == null || !algo.equals(cipher.getAlgorithm())) {
                    cipher = Cipher.getInstance(algo, ThreeDsUtils.decodeString("",
                            921, 6, 68));
                }
                // Initialised with privateKey on every call, so a private key must be loaded or
                // generated first.
                cipher.init(Cipher.UNWRAP_MODE, privateKey);
                return cipher.unwrap(encryptedKey, ThreeDsUtils.decodeString("",
                        927, 3, 78), Cipher.SECRET_KEY).getEncoded();
            } catch (Exception e) {
                throw new ProcessingException(e.getMessage());
            }
        }

    }

    /**
     * Static and independent of instance state; both key objects are rebuilt from their byte
     * fields on the private key's curve.
     */
    public static byte[] agree(EcKey privateKey, EcKey publicKey, String algorithm, boolean test, boolean ukmIncluded, byte[] ukm) throws CodecException {
        try {
            String curveName = EcKey.getCurveName(privateKey.curve);
            ECParameterSpec spec = EcCurves.getSpec(privateKey.curve);
            // The private key also takes the x and y coordinates, and both keys share the same
            // curve spec and name.
            EcPrivateKey priv = new EcPrivateKey(toBigInteger(privateKey.getD()), toBigInteger(privateKey.x), toBigInteger(privateKey.y), spec, curveName);
            EcPublicKey pub = new EcPublicKey(toBigInteger(publicKey.x), toBigInteger(publicKey.y), spec, curveName);
            KeyAgreement ka;
            // With UKM the agreement name is built around the algorithm argument, and the UKM goes
            // in through a parameter spec.
            if (ukmIncluded) {
                ka = KeyAgreement.getInstance(StringDecoder2.decode("", 998, 9, 38) + algorithm + StringDecoder2.decode("", 1007, 4, 104), StringDecoder2.decode("", 1011, 6, 40));
                // The parameter spec class is loaded by name and built from the UKM bytes.
                Class<?> spec2 = Class.forName(StringDecoder2.decode("", 1044, 51, 118));
                // The spec class is found and built by reflection through its byte[] constructor;
                // lookup or construction failures become a CodecException.
                AlgorithmParameterSpec aps3 = (AlgorithmParameterSpec) spec2.getConstructor(byte[].class).newInstance(new Object[]{ukm});
                ka.init(priv, aps3);
            } else {
                // test picks one of two fixed agreement names from the same provider, and neither
                // takes the algorithm argument.
                if (test) {
                    ka = KeyAgreement.getInstance(StringDecoder2.decode("", 1017, 5, 78), StringDecoder2.decode("", 1026, 6, 115));
                } else ka = KeyAgreement.getInstance(StringDecoder2.decode("", 1022, 4, 18), StringDecoder2.decode("", 1026, 6, 115));
                ka.init(priv);
            }
            // A single phase with lastPhase true completes the two-party agreement, so
            // generateSecret can follow at once.
            ka.doPhase(pub, true);
            return ka.generateSecret();
        } catch (Exception e) {
            throw new CodecException(e.getMessage());
        }
    }
}
