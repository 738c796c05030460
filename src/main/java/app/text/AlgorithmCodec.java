/*
 * Picks one digest or cipher engine by matching a lowercased name against a chain of decoded
 * constants, then feeds byte ranges into that engine and keeps the most recently generated value
 * as the result. setAlgorithm must run before update, reset or clone, because engine stays null
 * until then. The update, reset and clone methods all work through the same engine field, and
 * getResult only reads output.
 */
package app.text;

public class AlgorithmCodec implements StreamCompressor {
	
	/**
	 * Null until setAlgorithm succeeds; update, reset and clone all use this one shared instance.
	 */
	public CipherParams3 engine;
	/**
	 * Starts as an empty array, so getResult returns zero bytes until an update with
	 * includeInResult set to true.
	 */
	public byte[] output;
	
	public AlgorithmCodec() {
        this.output = new byte[0];
    }

	@Override
	public void setAlgorithm(String algorithm) throws CodecException {
		// Lowercasing first makes the match case-insensitive under the default locale. Branches
		// with two or three comparisons let several names map to the same engine class.
		String algoName = algorithm.toLowerCase();
		if (algoName.equals(StringDecoder2.decode("", 0, 4, 19))
				|| algoName.equals(StringDecoder2.decode("", 4, 5, 30)))
		{
			engine = new Sha1Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 9, 3, 38)))
		{
			engine = new PlainEngine();
		} else if (algoName.equals(StringDecoder2.decode("", 12, 3, 49)))
		{
			engine = new Ripemd128Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 15, 3, 119)))
		{
			engine = new Md5Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 18, 7, 33)))
		{
			engine = new CascadeCipher();
		} else if (algoName.equals(StringDecoder2.decode("", 25, 6, 99))
				|| algoName.equals(StringDecoder2.decode("", 31, 7, 62)))
		{
			engine = new Sha224Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 38, 6, 37))
				|| algoName.equals(StringDecoder2.decode("", 44, 7, 99)))
		{
			engine = new Sha256State();
		} else if (algoName.equals(StringDecoder2.decode("", 51, 6, 80))
				|| algoName.equals(StringDecoder2.decode("", 57, 7, 10)))
		{
			engine = new Sha512Digest2();
		} else if (algoName.equals(StringDecoder2.decode("", 64, 6, 28))
				|| algoName.equals(StringDecoder2.decode("", 70, 7, 101)))
		{
			engine = new Sha512Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 77, 10, 51))
				|| algoName.equals(StringDecoder2.decode("", 87, 11, 41)))
		{
			engine = new WideHashState();
		} else if (algoName.equals(StringDecoder2.decode("", 98, 10, 125))
				|| algoName.equals(StringDecoder2.decode("", 108, 11, 99)))
		{
			engine = new WideHashStateVariant();
		} else if (algoName.equals(StringDecoder2.decode("", 119, 9, 83))
				|| algoName.equals(StringDecoder2.decode("", 128, 10, 105))
				|| algoName.equals(StringDecoder2.decode("", 138, 5, 87)))
		{
			engine = new Digest160();
		} else if (algoName.equals(StringDecoder2.decode("", 143, 8, 15))
				|| algoName.equals(StringDecoder2.decode("", 151, 8, 18)))
		{
			engine = new Keccak224Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 159, 8, 55))
				|| algoName.equals(StringDecoder2.decode("", 167, 8, 83)))
		{
			engine = new Sha3256Digest();
		} else if (algoName.equals(StringDecoder2.decode("", 175, 8, 94))
				|| algoName.equals(StringDecoder2.decode("", 183, 8, 38)))
		{
			engine = new DigestParams384();
		} else if (algoName.equals(StringDecoder2.decode("", 191, 8, 56))
				|| algoName.equals(StringDecoder2.decode("", 199, 8, 19)))
		{
			engine = new KeccakSponge();
		} else if (algoName.equals(StringDecoder2.decode("", 207, 9, 52)))
		{
			// same sponge variants as above, but with the padding flag switched on
			engine = new Keccak224Digest();
			((KeccakSponge)engine).keccakPadding = true;
		} else if (algoName.equals(StringDecoder2.decode("", 216, 9, 33)))
		{
			engine = new Sha3256Digest();
			((KeccakSponge)engine).keccakPadding = true;
		} else if (algoName.equals(StringDecoder2.decode("", 225, 9, 95)))
		{
			engine = new DigestParams384();
			((KeccakSponge)engine).keccakPadding = true;
		} else if (algoName.equals(StringDecoder2.decode("", 234, 9, 15)))
		{
			engine = new KeccakSponge();
			((KeccakSponge)engine).keccakPadding = true;
		} else if (algoName.equals(StringDecoder2.decode("", 243, 8, 100)))
		{
			engine = new DigestParams512();
		} else if (algoName.equals(StringDecoder2.decode("", 251, 8, 90)))
		{
			engine = new CipherParams();
		} else if (algoName.equals(StringDecoder2.decode("", 259, 7, 61)))
		{
			engine = new DigestState();
		}
		else {
			// The message embeds the caller's original string rather than the lowercased one.
			// Because this throws before any assignment, engine keeps whatever it held before the
			// call.
			throw new CodecException(StringDecoder2.decode("", 266, 34, 98) + algorithm
					+ StringDecoder2.decode("", 300, 16, 127));
		}
		// Puts the newly created engine into its initial state before any data arrives.
		engine.reset();
	}

	@Override
	public void update(byte[] data, int offset, int len, boolean includeInResult) {
		// With the flag true, the data is fed in, a value is generated at once, and that array is
		// stored both in engine.lastDigest and in output. With the flag false, the data is only
		// accumulated and output keeps its earlier value.
		if (includeInResult) {
			engine.update(data, offset, len);
			engine.lastDigest = engine.generateHash();
			byte[] temp = new byte[len];
			System.arraycopy(data, offset, temp, 0, len);
			output = engine.lastDigest;
		} else {
			engine.update(data, offset, len);
		}
	}

	@Override
	public void reset() {
		// Only the engine is reset; output still holds the last stored value until the next
		// including update.
		engine.reset();
	}

	@Override
	public Object clone() {
		// The new codec starts with an empty output, and only its engine is copied. Copying is
		// supported just for the five engine types tested below.
		AlgorithmCodec clone = new AlgorithmCodec();
		try {
			if(engine instanceof Md5Digest)
			{
				clone.engine = (CipherParams3)((Md5Digest)engine).clone();
			}
			else if (engine instanceof Sha1Digest){
				clone.engine = (CipherParams3)((Sha1Digest)engine).clone();			
			}
			else if (engine instanceof Sha256State){
				clone.engine = (CipherParams3)((Sha256State)engine).clone();			
			}
			else if (engine instanceof Sha512Digest){
				clone.engine = (CipherParams3)((Sha512Digest)engine).clone();				
			}
			else if (engine instanceof Digest160){
				clone.engine = (CipherParams3)((Digest160)engine).clone();				
			}
			else {
				throw new ChannelException(0, StringDecoder2.decode("", 316, 29, 0));
			}
		} catch(Exception exc) {
			// Any failure in the branches above, including a failing clone call, leaves this
			// method as a ChannelException carrying the text from describe.
			throw new ChannelException(exc, ChannelException.describe(exc));
		}
		return clone;
	}
	
	@Override
	public byte[] getResult() {
		// Returns the stored array itself, so changes made by a caller show up in later calls.
		return output;
	}

}
