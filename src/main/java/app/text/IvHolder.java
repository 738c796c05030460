/*
 * Stores a private copy of an initialization vector, starting empty.
 */
package app.text;

public abstract class IvHolder extends HashAlgorithm {
	public byte[] iv;

	public IvHolder() {
		iv = new byte[0];
	}

	public void setIv(byte[] iv) {
		this.iv = (byte[]) iv.clone();
	}
}
