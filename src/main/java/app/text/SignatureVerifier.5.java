package app.text;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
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

public class SignatureVerifier extends TreeNode {
    public PrivateKey privateKey;
    public PublicKey publicKey;
    public int curveId;

    public final void loadKeys(Object key) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, CodecException {
        if (key == null) { return; }

        KeyFactory kf = null;
        KeySpec publicKeySpec = null;
        KeySpec privateKeySpec = null;

        if (key instanceof BufferSet2) {
            BufferSet2 b = (BufferSet2) key;
            kf = KeyFactory.getInstance(StringDecoder2.decodeString("",197,3,97), StringDecoder2.decodeString("",200,6,28));
            if (!isEmpty(b.publicExponent)) { publicKeySpec = new RSAPublicKeySpec(SignatureVerifier.toBigInteger(b.bufferB), SignatureVerifier.toBigInteger(b.publicExponent)); }
            if (!isEmpty(b.bufferH)) {
                if (!isEmpty(b.publicExponent) && !isEmpty(b.bufferC) && !isEmpty(b.bufferD)) {
                    // CRT private key; missing CRT values are derived from d, p and q
                    BigInteger d, p, q, dP, dQ, qInv;
                    d = SignatureVerifier.toBigInteger(b.bufferH);
                    p = SignatureVerifier.toBigInteger(b.bufferC);
                    q = SignatureVerifier.toBigInteger(b.bufferD);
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
            if (!isEmpty(b.pointX) && !isEmpty(b.pointY)) {
                pubX = SignatureVerifier.toBigInteger(b.pointX);
                pubY = SignatureVerifier.toBigInteger(b.pointY);
            }
            if (!isEmpty(b.privateScalar)) {
                privS = SignatureVerifier.toBigInteger(b.privateScalar);
            }
            if ((pubX != null && pubY != null) || privS != null) {
                ECParameterSpec spec = EcCurves.getCurveSpec(b.curveIndex);
                if (pubX != null && pubY != null) {
                    publicKeySpec = new ECPublicKeySpec(new ECPoint(pubX, pubY), spec);
                }
                if (privS != null) {
                    privateKeySpec = new ECPrivateKeySpec(privS, spec);
                }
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
            if (p != null && q != null && g != null) {
                if (y != null || x != null) {
                    // without y, the public value is derived as g^x mod p
                    y = (y != null) ? y : g.modPow(x,p);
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

        if (publicKeySpec != null) { publicKey = kf.generatePublic(publicKeySpec); }
        if (privateKeySpec != null) { privateKey = kf.generatePrivate(privateKeySpec); }
    }
}
