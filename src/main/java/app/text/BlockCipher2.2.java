/*
 * Abstract base for block ciphers that keeps the key, IV, round count and size settings and passes
 * them to encryptor and decryptor objects built by subclasses. The IV and key setters store copies
 * of the given arrays, and the IV setter first checks the IV's bit length against the legal block
 * size ranges. Subclasses supply key and IV generation, which createEncryptor invokes only when
 * the key or IV is still null.
 */
package app.text;

import lombok.SneakyThrows;

public abstract class BlockCipher2 {

	/** Block size in bits. */
	public int blockSize;

	/** Encryption key. */
	public byte[] key = null;

	/** Initialization vector. */
	public byte[] iv = null;

	/** Number of rounds. */
	public int rounds;

	/** Key size in bits. */
	public int keyBits;

	/** Legal block sizes. */
	public Range2[] legalBlockSizes;

	/** Legal key sizes. */
	public Range2[] legalKeySizes;

	public int IVSize;
    public int keySize;
	
	public abstract AlgorithmInterface newEncryptor(byte[] iv, byte[] key);

	public abstract AlgorithmInterface newDecryptor(byte[] iv, byte[] key);

	public abstract void generateKey();

	public abstract void generateIv();

	public void setIv(byte[] bytes) {
		// Validation runs first, so the IV is only stored if its bit length is legal; for example,
		// a 16-byte IV must match a block size of 128.
		this.setBlockSize(bytes.length * 8);
		this.iv = ((byte[])bytes.clone());
	}

	public int getKeySize() {
		return this.keySize;
	}

	public void setKey(byte[] bytes) {
		this.keyBits = (bytes.length * 8);
		this.key = ((byte[])bytes.clone());
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public void setIvSize(int ivSize) {
		this.IVSize = ivSize;
	}

	/**
	 * Fills in a missing IV or key through the subclass generators before building the encryptor,
	 * so it works on a fresh instance.
	 */
	public AlgorithmInterface createEncryptor() {
		if(this.iv == null) {
			this.generateIv();
		}

		if(this.key == null) {
			this.generateKey();
		}

		return this.newEncryptor(this.iv, this.key);
	}

	/**
	 * Unlike createEncryptor, this generates nothing, so the IV and key used for encryption must
	 * already be set.
	 */
	public AlgorithmInterface createDecryptor() {
		return this.newDecryptor(this.iv, this.key);
	}

    public void setKeySize(int keySize) throws CodecException {
        Range2[] ranges = this.legalBlockSizes;

        for(int i = 0; i < ranges.length; ++i) {
            Range2 range = this.legalKeySizes[i];

            // A positive increment means every step from size up to upperBound is legal; otherwise
            // only the two bounds themselves are accepted.
            if(range.increment > 0) {
                int k = range.size;

                while(k <= range.upperBound) {
                    if(k == keySize) {
                        this.keySize = keySize;
                        return;
                    }

                    k += range.increment;
                }
            } else if(keySize == range.size || keySize == range.upperBound) {
                this.keySize = keySize;
				return;
			}
		}

		throw new CodecException(StringDecoder2.decode("", 41, 43, 95));
	}

    @SneakyThrows
    public void setBlockSize(int keySize) {
        Range2[] ranges = this.legalBlockSizes;

        nextRange:
        for(int i = 0; i < ranges.length; ++i) {
            Range2 range = ranges[i];
            int k = range.size;

            // step from the lower bound; reaching the upper bound first means the size is not in this range
            while(k != keySize) {
				if(k == range.upperBound) {
					continue nextRange;
				}

				k += range.increment;
			}

			// Setting the field is the only successful exit; the exception below is rethrown
			// unchecked because of SneakyThrows.
			this.blockSize = keySize;
			return;
		}

		throw new CodecException(StringDecoder2.decode("", 0, 41, 90));
	}
}
