/*
 * Represents an affine elliptic-curve point, its parameter spec and a curve name as a JCA
 * ECPublicKey. equals and hashCode use only the two coordinates and the curve name. getEncoded
 * builds an EcKeyData from the curve OID and both coordinates, sized from that OID, then wraps the
 * result with the curve name in a NamedBlob.
 */
package app.text;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.util.Objects;

public class EcPublicKey implements ECPublicKey {
	public ECPoint point;
	public String curveName;
	public ECParameterSpec params;

	public EcPublicKey(BigInteger bigInteger, BigInteger bigInteger2, ECParameterSpec eCParameterSpec, String string) {
		point = new ECPoint(bigInteger, bigInteger2);
		params = eCParameterSpec;
		curveName = string;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof EcPublicKey)) {
			return false;
		}
		EcPublicKey other = (EcPublicKey) object;
		// The comparison is X first, then Y, then curve name. params is ignored, so keys that
		// differ only in their spec are equal, which matches hashCode.
		return !point.getAffineX().equals(other.point.getAffineX()) ? false
				: !point.getAffineY().equals(other.point.getAffineY()) ? false
						: curveName.equals(other.curveName);
	}

	@Override
	public String getAlgorithm() {
		return ConfigSession.PROVIDER_NAME;
	}

	@Override
	public byte[] getEncoded() {
		EcKeyData ecKeyData = new EcKeyData();
		ecKeyData.curveOid = EcKeyData.encodeOid(curveName);
		// toByteArray gives two's-complement bytes and may add a leading zero sign byte. Each
		// coordinate is passed with the size that sizeOf derives from the curve OID.
		ecKeyData.xField = EcKeyData.encodeField(point.getAffineX().toByteArray(),
				EcKeyData.sizeOf(ecKeyData.curveOid));
		ecKeyData.yField = EcKeyData.encodeField(point.getAffineY().toByteArray(),
				EcKeyData.sizeOf(ecKeyData.curveOid));
		byte[] encoded = ecKeyData.encode(false);
		NamedBlob namedBlob = new NamedBlob();
		namedBlob.label = curveName;
		namedBlob.payload = encoded;
		return namedBlob.encode();
	}

	@Override
	public String getFormat() {
		return "";
	}

	@Override
	public ECParameterSpec getParams() {
		return params;
	}

	@Override
	public ECPoint getW() {
		return point;
	}

	@Override
	public int hashCode() {
		return Objects.hash(point.getAffineX(), point.getAffineY(), curveName);
	}
}
