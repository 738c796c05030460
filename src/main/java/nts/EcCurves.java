/*
 * Translates between elliptic-curve identifiers, small integer curve indices and java.security
 * ECParameterSpec objects, and reports the key size for the held curve. Names map to indices
 * through curveIndexOf, and indices map to parameter specs through getParameterSpec, which reads
 * stored ApduBuilder entries. Specs map back to indices through getCurveId, which encodes the
 * spec's terms and then maps the resulting code. The instance field curveIndex stays -1 until set,
 * and it decides what getKeySize returns.
 */
package nts;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class EcCurves extends KeyPairHolder {

    public BigInteger modulus = null;
    public BigInteger order = null;
    public BigInteger cofactor = null;
    /**
     * -1 marks that no curve is chosen, and getKeySize returns 0 in that state.
     */
    public int curveIndex = -1; // ( Elliptic ) Curve Index

    /**
     * Matches case-insensitively against EcKey constants, where indices 0 to 2 each accept two
     * spellings and unknown ids give -1. curveId must be non-null, since equalsIgnoreCase is
     * called on it.
     */
    public static int curveIndexOf(String curveId) {

        if (curveId.equalsIgnoreCase(EcKey.CURVE_0_A) || curveId.equalsIgnoreCase(EcKey.CURVE_0_B))
            return 0;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_1_A) || curveId.equalsIgnoreCase(EcKey.CURVE_1_B))
            return 1;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_2_A) || curveId.equalsIgnoreCase(EcKey.CURVE_2_B))
            return 2;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_3))
            return 3;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_4))
            return 4;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_5))
            return 5;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_6))
            return 6;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_10))
            return 10;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_9))
            return 9;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_8))
            return 8;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_7))
            return 7;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_11))
            return 11;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_12))
            return 12;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_13))
            return 13;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_14))
            return 14;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_15))
            return 15;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_16))
            return 16;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_17))
            return 17;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_18))
            return 18;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_19))
            return 19;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_20))
            return 20;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_21))
            return 21;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_22))
            return 22;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_23))
            return 23;

        if (curveId.equalsIgnoreCase(EcKey.CURVE_24))
            return 24;

        return -1;
    }

    @Override
    public int getKeySize() {
        if (curveIndex != -1) {
            String defaultCurve = EcKey.DEFAULT_CURVE;
            // curve 2 has a 521-bit key
            return curveIndex == 2 ? 521 : EcKey.byteSize(curveIndex) * 8;
        }
        return 0;
    }

	/**
	 * Builds a prime-field curve with no seed from the stored entry for the normalized index. data
	 * is the prime, bufferTwo and bufferThree are the a and b coefficients, bufferFour and
	 * bufferFive are the generator coordinates, bufferSix is the order and version is the
	 * cofactor. Each array is read as an unsigned magnitude, so a set top bit never makes a value
	 * negative.
	 */
	public static ECParameterSpec getParameterSpec( int index ) throws CodecException
	{
		index = EcKey.toIndex( index );

		ApduBuilder apdu = (ApduBuilder) ApduBuilder.curves.get( index );

		// Having no stored entry for the index means the curve is unsupported.
		if( apdu == null )
		{
			throw new CodecException( StringDecoder2.decode( "", 21216, 41, 55 ) );
		}
		EllipticCurve ellipticCurve = new EllipticCurve(
			new ECFieldFp( new BigInteger( 1, apdu.data ) ), new BigInteger( 1, apdu.bufferTwo ), new BigInteger( 1, apdu.bufferThree ), null
		);
		ECPoint ecPoint = new ECPoint(
			new BigInteger( 1, apdu.bufferFour ), new BigInteger( 1, apdu.bufferFive )
		);

		return new ECParameterSpec( ellipticCurve, ecPoint, new BigInteger( 1, apdu.bufferSix ), apdu.version );
	}

	public static int getCurveId( ECParameterSpec ecParameterSpec )
	{
		if( ecParameterSpec == null )
		{
			return -1;
		}
		// Only prime fields are handled, and a spec over any other field type makes this cast
		// throw ClassCastException.
		ECFieldFp eCFieldFp = (ECFieldFp) ecParameterSpec.getCurve().getField();

		// The seed is part of the encoded terms, but the cofactor is not.
		int result = new ApduBuilder(
			toBytes( eCFieldFp.getP() ),
			toBytes( ecParameterSpec.getCurve().getA() ),
			toBytes( ecParameterSpec.getCurve().getB() ),
			toBytes( ecParameterSpec.getGenerator().getAffineX() ),
			toBytes( ecParameterSpec.getGenerator().getAffineY() ),
			toBytes( ecParameterSpec.getOrder() ),
			ecParameterSpec.getCurve().getSeed()
		).encodeTerms();

		String text = EcKey.text;

		// Codes are not the indices themselves: code 66 returns 12, code 65 returns 18, and any
		// code not listed returns -1.
		switch( result )
		{
			case 0:
				return 0;

			case 1:
				return 1;

			case 2:
				return 2;

			case 7:
				return 7;

			case 10:
				return 8;

			case 12:
				return 9;

			case 14:
				return 10;

			case 64:
				return 11;

			case 66:
				return 12;

			case 68:
				return 13;

			case 70:
				return 14;

			case 72:
				return 15;

			case 74:
				return 16;

			case 76:
				return 17;

			case 65:
				return 18;

			case 67:
				return 19;

			case 69:
				return 20;

			case 71:
				return 21;

			case 73:
				return 22;

			case 75:
				return 23;

			case 77:
				return 24;

			default:
				return -1;
		}
	}

	/**
	 * Keeps null as null so that a missing term passes through. Otherwise it gives
	 * two's-complement bytes, so 255 becomes {0x00, 0xFF}.
	 */
	public static byte[] toBytes( BigInteger value )
	{
		if( value == null )
		{
			return null;
		}
		return value.toByteArray();
	}

	public EcCurves()
	{
		// keySize is inherited from KeyPairHolder and is set to 3 here while curveIndex stays -1.
		this.keySize = 3;
	}
}
