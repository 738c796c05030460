/*
 * A hash-based random byte generator with a 55-byte internal key, a mixing key and a call counter.
 * seed draws fresh entropy from SecureRandom once and derives both keys, then fills the caller's
 * array. generateBytes hashes a copy of the key with a running counter block to produce output,
 * then folds several hashes and the counter back into the key. deriveKey and addInto are the
 * shared building blocks. seed must run before generateBytes, since the reseed path uses the
 * SecureRandom created there.
 */
package app.text;

import java.security.SecureRandom;

public class SecureRandomGenerator extends Format2 {

	public static final byte[] ZERO_BYTE = { (byte) 0 };
	public static final byte[] ONE_BYTE = { (byte) 1 };
	
	public SecureRandom random = null;
	public byte[] key, mixKey;
	public CipherParams3 hash = CipherUtil2.createHash(TextDecoder.decodeText9(0, 6, 28));

	public int entropyBits = 440;
	public int seedBytes = 32; // 256 bits
	public long counter = 0;

	@Override
	public void seed(byte[] seed) {
		// An empty array is ignored and does not start the generator.
		if (seed.length == 0)
			return;

		try {
			if (random == null) {
				random = new SecureRandom();
				byte[] entropy = new byte[seedBytes];
				random.nextBytes(entropy);

				// The one-time setup derives key from the entropy, then mixKey from the byte 0
				// plus that key. The counter then starts at 1.
				byte[] kdPrk = deriveKey(entropy, null, null, null);

				key = kdPrk;
				
				mixKey = deriveKey(ZERO_BYTE, kdPrk, null, null);
				counter = 1;
			}

			// The seed array is overwritten in place with generated bytes.
			generateBytes(seed, null);

		} catch (Exception e) {
			throw new ChannelException(null, 0, e.getMessage());
		}
	}

	/*
	 * Derives entropyBits / 8 bytes by hashing a counter block followed by the given inputs.
	 */
	public final byte[] deriveKey(byte[] info, byte[] ikm, byte[] add, byte[] digest) {
	
		// Each round contributes at most repeat bytes. With entropyBits 440, total is 55; if
		// repeat were 32, two rounds would give 32 and then 23 bytes.
		int repeat = CipherUtil2.CONTEXT.length(hash) / 8;

		int total = entropyBits / 8;

		int idx = 0, totalRepeats = ((total) + repeat - 1) / repeat;

		byte[] key = new byte[total];
		byte[] t = new byte[5];
		for (int t_idx = 1; t_idx <= totalRepeats; t_idx++) {
			// The counter block is the round number followed by entropyBits as a big-endian 32-bit
			// value (440 = 0x000001B8). Each round therefore hashes different input.
			t[0] = (byte) t_idx;
			int nBits = entropyBits;
			t[1] = (byte) (nBits >> (8 * 3));
			t[2] = (byte) (nBits >> (8 * 2));
			t[3] = (byte) (nBits >> 8);
			t[4] = (byte) nBits;

			hash.reset();
			hash.update(t, 0, 5);
			if (info != null)
				hash.update(info, 0, info.length);
			if (ikm != null)
				hash.update(ikm, 0, ikm.length);
			if (add != null)
				hash.update(add, 0, add.length);
			if (digest != null)
				hash.update(digest, 0, digest.length);

			byte[] hmac = hash.digest();

			int partial;

			if (idx + repeat > total) {
				partial = total - idx;
			} else {
				partial = repeat;
			}

			System.arraycopy(hmac, 0, key, idx, partial);

			idx += partial;
		}

		return key;
	}

	/* Adds src to dst as big-endian unsigned numbers, dropping the final carry */
	public final void addInto(byte[] dst, byte[] src) {

		int carry = 0;

		// src must be no longer than dst. Example: dst {0x01,0xFF} plus src {0x01} gives 0xFF+1 =
		// 0x100, which stores 0x00 and carries 1, then 0x01+1 stores 0x02, giving {0x02,0x00}.
		for (int i = 1; i <= src.length; i++) {
			int v = ((dst[dst.length - i] & 0xFF) + (src[src.length - i] & 0xFF)) + carry;
			if (v > 255) {
				carry = 1;
			} else {
				carry = 0;
			}
			dst[dst.length - i] = (byte) v;
		}

		for (int i = src.length + 1; i <= dst.length; i++) {
			int v = ((dst[dst.length - i] & 0xFF)) + carry;
			if (v > 255) {
				carry = 1;
			} else {
				carry = 0;
			}
			dst[dst.length - i] = (byte) v;
		}
	}

	public final void generateBytes(byte[] result, byte[] addData) throws CodecException {
	
		// Requests above 512*1024 bits (65536 bytes) are refused.
		if (result.length * 8 > 512 * 1024) {
			throw new CodecException(StringDecoder2.decodeMessage("",99,19, 5));
		}

		// reseed after 6 bytes worth of integer
		if (counter > (1L << 48)) {
			byte[] entropy = new byte[seedBytes];
			random.nextBytes(entropy);

			key = deriveKey(ONE_BYTE, key, entropy, addData);
			mixKey = deriveKey(ZERO_BYTE, key, null, null);
			counter = 1;
		}

		// include a key data if there any from library user
		if (addData != null) {
					
			byte[] addTmp = new byte[1 + addData.length];
			addTmp[0] = 2;
	
			hash.reset();
			hash.update(addTmp, 0, 1);
			hash.update(this.key, 0, this.key.length);
			hash.update(addData, 0, addData.length);

			addTmp = hash.digest(addData);

			// Caller data changes the key by addition rather than replacement, so earlier key
			// state still has an effect.
			addInto(this.key, addTmp);
		}

		
		int needed = result.length;

		int repeat = CipherUtil2.CONTEXT.length(hash) / 8;

		int totalRepeats = (needed + repeat - 1) / repeat;

		
		
		int idx = 0;
		
		// The counter block is a copy of the key, so incrementing it per round leaves key
		// unchanged until the update below.
		byte[] b = new byte[this.key.length];
		System.arraycopy(this.key, 0, b, 0, this.key.length);
		hash.reset();

		for (int n = 0; n <= totalRepeats; n++) {

			int partial;

			if (idx + repeat > needed) {
				partial = needed - idx;
			} else {
				partial = repeat;
			}

			byte[] h = hash.digest(b);
			System.arraycopy(h, 0, result, idx, partial);

			addInto(b, ONE_BYTE);
			idx += partial;

		}

		byte[] desc = new byte[] { 3 };
		hash.reset();
		hash.update(desc, 0, 1);
		hash.update(this.key, 0, this.key.length);
		hash.lastDigest = hash.computeHash();
		desc = hash.lastDigest;
		
		// Only the low 32 bits of counter are folded into the key, big-endian.
		byte[] prefix = new byte[4];
		prefix[0] = (byte)(counter >> (8 * 3));
	    prefix[1] = (byte)(counter >> (8 * 2));
	    prefix[2] = (byte)(counter >> (8 * 1));
	    prefix[3] = (byte)(counter);
		
		
		// The key is advanced after every call, so the next output depends on this one's state.
		addInto(this.key, desc);
		addInto(this.key, mixKey);

		
		addInto(this.key, prefix);
		

		counter++;
	}
}
