/*
 * Configures a cipher with 512-bit keys and 256-bit blocks, builds encrypt and decrypt transforms
 * from the same ivSize, rounds, rounds2 and variant fields, and generates random keys and IVs
 * sized from those settings.
 */
package app.text;

public class CryptoSettings extends SdkBase {
	@Override
	public void setKey(byte[] value) {
		// Copies the array so the caller's later edits cannot change the key.
		key = (byte[]) value.clone();
	}

        @Override
	public BlockTransform newDecryptor(byte[] key, byte[] iv) {
		return new LongKeyCipher(
				key,
				iv,
				ivSize,
				rounds,
				0L,
				rounds2,
				variant);
	}

	public CryptoSettings() {
		legalBlockSizes = new SpongeParams[] { new SpongeParams(128, 256, 128) };
		legalKeySizes = new SpongeParams[] { new SpongeParams(512, 512, 0) };
		keyBits = 512;
		keySize = 512;
		blockBits = 256;
		rounds2 = 20;
		rounds = 1;
	}

	@Override
	public BlockTransform newEncryptor(byte[] key, byte[] iv) {
		return new CipherStream(
				key,
				iv,
				ivSize,
				rounds,
				0L,
				rounds2,
				variant);
	}

	public int rounds2 = 0;

	public int variant = 1;

	@Override
	public void generateIv() {
		setIv(ByteUtils.randomBytes(blockBits / 8));
	}

	@Override
	public void generateKey() {
		setKey(ByteUtils.randomBytes(keySize / 8));
	}
}
