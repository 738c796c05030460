/*
 * Holds an elliptic-curve private scalar together with the curve coefficients, parameters and
 * curve name, and exposes them through the standard ECPrivateKey interface. getEncoded looks up
 * the curve name's OID, encodes the scalar and both coefficients with that identifier into an
 * EcKey, and passes it to PrivateKeyInfoEncoder.
 */
package app.text;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

public class ECPrivateKeyImpl
    implements ECPrivateKey
{

    public BigInteger s;
    public BigInteger coefficientA;
    public BigInteger coefficientB;
    public ECParameterSpec params;
    public String curveName;

    public ECPrivateKeyImpl( BigInteger s, BigInteger coefficientA, BigInteger coefficientB, ECParameterSpec params, String curveName )
    {
        this.s = s;
        this.coefficientA = coefficientA;
        this.coefficientB = coefficientB;
        this.params = params;
        this.curveName = curveName;
    }

    public java.lang.String getAlgorithm()
    {
        // The algorithm name is the provider constant, not a curve or key type.
        return ConfigSession.PROVIDER_NAME;
    }

    public byte[] getEncoded()
    {
        PrivateKeyInfoEncoder keyInfo = new PrivateKeyInfoEncoder();
        keyInfo.keyPair = new EcKey();
        keyInfo.keyPair.oid = EcKey.oidOf( curveName );
        // toByteArray gives big-endian two's-complement bytes, so a value whose top bit is set
        // gains a leading zero byte; for example, 255 becomes 00 FF.
        keyInfo.keyPair.privateKey =
            EcKey.encodeField( s.toByteArray(), EcKey.encodeIdentifier( keyInfo.keyPair.oid ) );
        keyInfo.keyPair.coefficientA =
            EcKey.encodeField( coefficientA.toByteArray(), EcKey.encodeIdentifier( keyInfo.keyPair.oid ) );
        keyInfo.keyPair.coefficientB =
            EcKey.encodeField( coefficientB.toByteArray(), EcKey.encodeIdentifier( keyInfo.keyPair.oid ) );
        return keyInfo.encode();
    }

    public java.lang.String getFormat()
    {
        return "";
    }

    public ECParameterSpec getParams()
    {
        return params;
    }

    public BigInteger getS()
    {
        return s;
    }
    
}
