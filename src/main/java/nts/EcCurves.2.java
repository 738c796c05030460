package nts;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class EcCurves extends KeyPairHolder
{
	public static ECParameterSpec getParameterSpec( int index ) throws CodecException
	{
		index = EcKey.toIndex( index );

		ApduBuilder apdu = (ApduBuilder) ApduBuilder.curves.get( index );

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
		ECFieldFp eCFieldFp = (ECFieldFp) ecParameterSpec.getCurve().getField();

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
		this.keySize = 3;
	}
}
