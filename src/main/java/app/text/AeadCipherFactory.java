package app.text;

public class AeadCipherFactory extends AbstractCipherMode {

	public class CipherState {
		public boolean initialized = false;
		public byte[] tag = null;
		public int tagLength = 12;
		public int[] roundKeys = null;
		public int[] state = null;
		public int round = 0;
		public byte[] buffer = null;
		public byte[] counter = new byte[16];
		public ByteBuilder engine = null;
		public byte[] keyBlock = new byte[24];
		public byte[] nonce = new byte[16];
		public byte[] macBuffer = new byte[16];
		public byte[] associatedData = null;
		public byte[] data = null;
		public byte[] prefix = null;
		public byte[] output = null;
		public byte[] mask = new byte[16];
		public int bufferOffset = 0;
		public long dataLength = 0;
		public long aadLength = 0;
	}

	public class AeadStreamCipher extends FeedbackCipherMode
			implements KeyedTransform {

		public final byte[] key;
		public final CipherState state = new CipherState();

		@Override
		public void cipherBlock() {
		}

		@Override
		public void setTag(byte[] tag) {
			// the tag is computed by encrypt
		}

		public AeadStreamCipher(byte[] key, byte[] nonce, byte[] aad,
				int mode, int tagBits) {
			super(nonce, 16, 16, 1, 1, tagBits);
			initialized = true;
			ecbMode = true;
			this.key = key;
			GcmCipher.init(state, true, key, nonce, aad, mode);
		}

		@Override
		public void processBypass(byte[] input, int inOffset, int length,
				byte[] output, int outOffset) {
			GcmCipher.update(state, input, inOffset, length, output, outOffset);
		}

		@Override
		public void init(byte[] nonce, byte[] aad, int mode) {
			GcmCipher.init(state, true, key, nonce, aad, mode);
		}

		@Override
		public byte[] getTag() {
			return state.tag;
		}

		@Override
		public byte[] encrypt(byte[] value, int offset, int length) {
			byte[] out = new byte[length];
			state.tag = new byte[state.tagLength];
			System.arraycopy(value, offset, out, 0, length);
			GcmCipher.finish(state, out, state.tag);
			return out;
		}

	}

	public class AeadBlockCipher extends BlockCipherMode
			implements KeyedTransform {

		public final byte[] key;
		public final CipherState state = new CipherState();

		@Override
		public void cipherBlock() {
		}

		@Override
		public byte[] decrypt(byte[] value, int offset, int length) {
			CipherState s = state;
			if (s.tag.length <= 0 && s.tagLength != 0) {
				throw new CodedException(null, 0,
						ThreeDsUtils.messageFor("", 0, 0x16, 0x1b));
			}
			String immMessage = ThreeDsUtils.messageFor("", 0x16, 0x26, 0x38);
			if (state.tagLength != state.tag.length) {
				throw new CodedException(null, 2001, immMessage);
			}

			byte[] decrypted = new byte[length];
			byte[] tagSink = new byte[state.tagLength];
			System.arraycopy(value, offset, decrypted, 0, length);
			GcmCipher.finish(state, decrypted, tagSink);
			// the computed tag must match the expected one
			if (!java.security.MessageDigest.isEqual(tagSink, state.tag)) {
				throw new CodedException(null, 2001, immMessage);
			}
			return decrypted;
		}

		@Override
		public void init(byte[] nonce, byte[] aad, byte[] tag, int mode) {
			GcmCipher.init(state, false, key, nonce, aad, mode);
		}

		@Override
		public byte[] getTag() {
			return state.tag;
		}

		@Override
		public void setTag(byte[] tag) {
			state.tag = tag;
		}

		@Override
		public void processBypass(byte[] input, int inOffset, int length,
				byte[] output, int outOffset) {
			GcmCipher.update(state, input, inOffset, length, output, outOffset);
		}

		public AeadBlockCipher(byte[] key, byte[] nonce, byte[] aad, byte[] tag,
				int mode, int tagBits) {
			super(nonce, 16, 16, 1, 1, tagBits);
			initialized = true;
			ecbMode = true;
			this.key = key;
			state.tag = tag;
			GcmCipher.init(state, false, key, nonce, aad, mode);
		}
	}

	/**
	 * Creates a decrypting cipher that checks the given tag.
	 *
	 * @param key the key for the cipher.
	 * @param nonce the initialization vector for the cipher.
	 * @param randomString additional data for the cipher
	 * @param tag the expected tag
	 * @return a new decrypting cipher.
	 */
	@Override
	public KeyedTransform createCipher(byte[] key, byte[] nonce,
			byte[] randomString, byte[] tag) {
		return new AeadBlockCipher(key, nonce, randomString, tag,
				mode, macBits);
	}

	/**
	 * Creates an encrypting cipher that computes a tag.
	 *
	 * @param key the key for the cipher.
	 * @param nonce the initialization vector for the cipher.
	 * @param randomString additional data for the cipher
	 * @return a new encrypting cipher.
	 */
	@Override
	public KeyedTransform createCipher(byte[] key, byte[] nonce,
			byte[] randomString) {
		return new AeadStreamCipher(key, nonce, randomString, mode,
				macBits);
	}

	@Override
	public void generateIv() {
		setIv(ByteUtils.randomBytes(11));
	}

	@Override
	public void generateKey() {
		setKey(ByteUtils.randomBytes(keyBits / 8));
	}

	/**
	 * Creates a new instance of an AeadCipherFactory
	 */
	public AeadCipherFactory() {
		legalKeySizes = new SpongeParams[] { new SpongeParams(128, 128, 0) };
		legalBlockSizes = new SpongeParams[] {
				new SpongeParams(128, 256, 64) };
		moduli = new SpongeParams[] { new SpongeParams(8, 128, 8) };
		keyBits = 256;
		blockSize = 0x80;
		macBits = 0x80;
		setMode(96);
	}
}
