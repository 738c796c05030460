/*
 * Declares a byte-block codec contract. An implementation is set up through configure, which takes
 * an entity name, a key, an IV, flags and an actor and may fail with CodecException. It then
 * encrypts, decrypts, transforms or opens slices of a buffer, with a flag that marks the first or
 * last block.
 */
package app.text;

public interface BlockTransformer {

	public byte[] encrypt(byte[] buf, int offset, int size, boolean beginBlock);

	public byte[] decrypt(byte[] buf, int offset, int size, boolean beginBlock);

	public void configure(String entity, byte[] key, byte[] iv,
			boolean isCipher, int shift, int kind, String actor)
			throws CodecException;

	
	public void copyTo(byte[] seek, int offset, byte[] buf);

	public byte[] transform(byte[] buf, int offset, int size, boolean last);

	public byte[] open(byte[] buf, int offset, int size, boolean last);

	
}
