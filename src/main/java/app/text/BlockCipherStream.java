/*
 * Adapts a ChaCha20Cipher to the block-mode framework: the constructor initialises the cipher with
 * key, nonce and starting block index, and processBlock runs the ChaCha20 core over workBuffer.
 */
package app.text;

public class BlockCipherStream extends BlockCipherMode
{
	public ChaCha20Cipher cipher;

	public BlockCipherStream(byte[] key, byte[] nonce, int keySizeBytes, int blockSizeMax, long blockIndex)
	{
		super(nonce, 64, 64, keySizeBytes, blockSizeMax, 64);

		this.cipher = new ChaCha20Cipher();
		this.cipher.init(key, nonce, blockIndex);
		ecbMode = true;
		initialized = true;
	}

	@Override
	public void processBlock () throws ProcessingException
	{
		ChaCha20Cipher c20 = cipher;
		ChaCha20Cipher.core(
				workBuffer,
				c20.state,
				c20.workingState,
				c20.block,
				c20.blockPos);

		// Keeps blockPos within 0..63; for example, position 48 plus a 32-byte buffer gives (48 +
		// 32) % 64 = 16.
		c20.blockPos = (c20.blockPos + workBuffer.length) % 64;
	}
}
