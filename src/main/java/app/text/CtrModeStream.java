/*
 * Supplies ChaCha20 keystream to the MacCipher base: the constructor sets key, iv and starting
 * counter, and each cipherBlock call writes the next block into register.
 */
package app.text;

public class CtrModeStream extends MacCipher {
	public ChaCha20Cipher cipher;
	public CtrModeStream(byte[] key, byte[] iv, int offset, int count, long counter) {
		super(iv, 64, 64, offset, count, 64);
		this.cipher = new ChaCha20Cipher();
		this.cipher.init(key, iv, counter);
		this.ecbMode = true;
		this.streamMode = true;
	}
	@Override
	public void cipherBlock() throws CodecException {
		this.cipher.generateBlock(this.register);
	}
}
