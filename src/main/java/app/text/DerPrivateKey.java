/*
 * Holds raw private and optional public key bytes. getEncoded builds a DER sequence from a version
 * (1 if a public key is present, else 0), a curve OID chosen by params.variant (3 or 4, otherwise
 * empty) and the secret in an octet string.
 */
package app.text;

import java.security.PrivateKey;

public class DerPrivateKey implements PrivateKey {
	public ModeParameterSpec params;
	public byte[] privateKey;
	public byte[] publicKey;
	public DerPrivateKey(byte[] d, byte[] q, String dAlg, ModeParameterSpec keyProps) {
		this.params = keyProps;
		this.privateKey = d;
		this.publicKey = q;
	}
	@Override
	public String getAlgorithm() {
		return ConnectionEnd.DEFAULT_ALIAS;
	}
	@Override
	public String getFormat() {
		return "";
	}
	@Override
	public byte[] getEncoded() {
		int variant = this.params.variant;
		String curveName = variant == 3 ? FrameNames.variant3Oid : (variant == 4 ? FrameNames.variant4Oid : "");
		byte[] secret = this.privateKey;
		byte[] pubKey = this.publicKey;
		BerElement out = new BerElement();
		int pubVersion = pubKey != null && pubKey.length > 0 ? 1 : 0;
		BerElement seq = new BerElement();
		seq.writeTag(48);
		seq.writeInteger(pubVersion, 2);
		seq.writeTag(48);
		seq.writeOid(curveName);
		seq.writeBoolean(false);
		seq.writeTag(4);
		seq.writeTaggedBytes(secret, 4);
		seq.writeBoolean(false);
		// When present, the public key follows under tag 129.
		if(pubVersion != 0) seq.writeTaggedBytes(pubKey, 129);
		seq.writeBoolean(false);
		out.addEncoded(seq.toEncoded());
		return out.toEncoded().bytes;
	}
}
