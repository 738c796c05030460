/*
 * Hashes data with a MessageDigest chosen by algorithm and an optional provider. reset builds a
 * new digest, update feeds it bytes, and computeHash returns the result. Lookup or update failures
 * are rethrown as CodecException.
 */
package app.text;

import java.security.MessageDigest;

public class DigestHasher extends CipherParams3 {
	public DigestHasher() { super(); }
	public DigestHasher(String algo, String prov) {
		super();
		this.provider = prov;
		this.name = CipherUtil2.normalizeName(algo);
		this.algorithm = algo.toUpperCase();
		this.reset();
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		DigestHasher dh2 = new DigestHasher();
		dh2.algorithm = this.algorithm;
		dh2.provider = this.provider;
		dh2.name = CipherUtil2.normalizeName(dh2.algorithm);
		dh2.digest = (MessageDigest)this.digest.clone();
		return(dh2);
	}
	@Override
	public void update(byte[] in, int offset, int length) {
		try {
			digest.update(in, offset, length);
		} catch (Exception e) {
			throw new CodecException(e.getMessage());
		}
	}
	@Override
	public void reset() {
		try {
			if (provider == null) digest = MessageDigest.getInstance(algorithm);
			else digest = MessageDigest.getInstance(algorithm, provider);
		} catch (Exception e) {
			throw new CodecException(e.getMessage());
		}
	}
	@Override
	public byte[] computeHash() {
		// MessageDigest.digest also resets the digest, so later updates begin a new hash.
		return(digest.digest());
	}
	public MessageDigest digest = null;
	public String provider;
	public String algorithm;
}
