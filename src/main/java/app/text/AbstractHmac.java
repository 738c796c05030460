package app.text;

import lombok.SneakyThrows;

/**
 * A Mac (Message Authentication Code) for HMAC authentication.
 */
public abstract class AbstractHmac extends IvHolder
{
	public byte[] ipadKey;
	public boolean initialized = false;
	public HashAlgorithm innerDigest = null;
	public HashAlgorithm outerDigest = null;
	public byte[] buffer = null;
	public int bufferOffset = 0;
	public byte[] opadKey;
	public int blockSize = 64;
	public String algorithmName;

	@Override
	public void update(byte[] cryptoBytes, int sourceOffset, int len)
	{
		if ( !initialized )
		{
			innerDigest.reset();
			innerDigest.processBlock(ipadKey, 0, blockSize, ipadKey, 0);
			buffer = new byte[blockSize];
			initialized = true;
		}
		int sourceOffset_local = 0;
		while (sourceOffset_local < len)
		{
			// buffer
			int howMuch = len - sourceOffset_local;
			int avail = buffer.length - bufferOffset;
			if ( howMuch > avail )
			{
				howMuch = avail;
			}

			System.arraycopy(cryptoBytes, sourceOffset + sourceOffset_local, buffer, bufferOffset, howMuch);
			bufferOffset += howMuch;
			sourceOffset_local += howMuch;

			// buffer filled?
			if ( bufferOffset == buffer.length )
			{
				innerDigest.processBlock(buffer, 0, buffer.length, buffer, 0);
				bufferOffset = 0;
			}
		}
	}

	@Override
	@SneakyThrows
	public void setIv(byte[] iv)
	{
		if ( initialized )
		{
			throw new ProcessingException(StringCipher.private_dirIn( "", 190, 38, 118));
		}
		if ( iv == null )
		{
			this.iv = new byte[0];
		}
		else
		{
			if ( iv.length > blockSize )
			{
				this.iv = innerDigest.digest(iv);
			}
			else
			{
				this.iv = (byte[]) iv.clone();
			}
		}
		for (int i = 0; i < blockSize; i++)
		{
			ipadKey[i] = opadKey[i] = 0;
		}
		System.arraycopy(this.iv, 0, ipadKey, 0, this.iv.length);
		System.arraycopy(this.iv, 0, opadKey, 0, this.iv.length);
		for (int i = 0; i < blockSize; i++)
		{
			ipadKey[i] ^= (byte) 0x36;
			opadKey[i] ^= (byte) 0x5c;
		}
	}

	public void initAlgorithm(String algorithmName)
	{
		this.algorithmName = algorithmName;
		innerDigest = newDigest(algorithmName);
		outerDigest = newDigest(this.algorithmName);
		initialized = false;
		PatternCompiler patternCompiler = ByteUtils.defaultCompiler;
		this.digestBits = outerDigest.bitLength;
		output = new byte[digestBits / 8];
	}

	public HashAlgorithm newDigest(String algorithmName)
	{
		PatternCompiler patternCompiler = ByteUtils.defaultCompiler;
		return ServiceFactory.instance.getHandler(algorithmName);
	}

	@Override
	public void reset()
	{
		initialized = false;
		bufferOffset = 0;
		innerDigest.reset();
		outerDigest.reset();
	}

	@Override
	public byte[] computeHash()
	{
		// process the buffered block
		innerDigest.feed(buffer, 0, bufferOffset);

		bufferOffset = 0;
		PatternCompiler patternCompiler = ByteUtils.defaultCompiler;
		byte[] digest = innerDigest.lastDigest;

		outerDigest.reset();

		outerDigest.processBlock(opadKey, 0, blockSize, opadKey, 0);

		outerDigest.feed(digest, 0, digest.length);

		System.arraycopy(outerDigest.lastDigest, 0, output, 0, digestBits / 8);

		return output;
	}

	@SneakyThrows
	public void configureBlockSize(String algorithmName)
	{
		String label = ByteUtil.label;
		// configure the block sizes.
		if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 111, 4, 30)))
		{
			blockSize = 64;
		}
		else if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 115, 6, 127)))
		{
			blockSize = 64;
		}
		else if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 121, 6, 53)))
		{
			blockSize = 64;
		}
		else if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 127, 6, 118)))
		{
			blockSize = 128;
		}
		else if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 133, 6, 102)))
		{
			blockSize = 128;
		}
		else if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 139, 3, 112)))
		{
			blockSize = 64;
		}
		else if ( algorithmName.equalsIgnoreCase(StringCipher.private_dirIn( "", 142, 9, 100)))
		{
			blockSize = 64;
		}
		else
		{
			throw new ProcessingException(StringCipher.private_dirIn( "", 151, 21, 93) + algorithmName + StringCipher.private_dirIn( "", 172, 18, 77));
		}

		ipadKey = new byte[blockSize];
		opadKey = new byte[blockSize];
	}

	public AbstractHmac(String algorithmName, byte[] key)
	{
		configureBlockSize(algorithmName);
		initAlgorithm(algorithmName);
		setIv(key);
	}

}
