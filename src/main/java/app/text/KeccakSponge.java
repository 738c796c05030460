package app.text;

/**
 * Keccak sponge hash function.  By default it applies the SHA-3 padding; the original Keccak padding can be
 * selected instead.
 */
public class KeccakSponge extends HashAlgorithm
{
	/**
	 * Round constants for step.
	 */
	public static final long[] ROUND_CONSTANTS = {
		0x0000000000000001L, 0x0000000000008082L, 0x800000000000808aL, 0x8000000080008000L,
		0x000000000000808bL, 0x0000000080000001L, 0x8000000080008081L, 0x8000000000008009L,
		0x000000000000008aL, 0x0000000000000088L, 0x0000000080008009L, 0x000000008000000aL,
		0x000000008000808bL, 0x800000000000008bL, 0x8000000000008089L, 0x8000000000008003L,
		0x8000000000008002L, 0x8000000000000080L, 0x000000000000800aL, 0x800000008000000aL,
		0x8000000080008081L, 0x8000000000008080L, 0x0000000080000001L, 0x8000000080008008L };
	/**
	 * Rotation offsets for step.
	 */
	public static final long[][] ROTATION_OFFSETS = {
		{ 0, 36, 3, 41, 18 }, { 1, 44, 10, 45, 2 }, { 62, 6, 43, 15, 61 },
		{ 28, 55, 25, 21, 56 }, { 27, 20, 39, 8, 14 } };

    /**
     * 5x5 state matrix.
     */
    public long[][] state = null;
    /**
     * For storing excess bits.
     */	
    public byte[] buffer = null;
    /**
     * How many bytes in the buffer are being used.
     */
    public int bufferOffset = 0;
    /**
     * The rate in bytes.
     */
    public int rate;
    /**
     * If we're using the original Keccak padding.
     */
    public boolean keccakPadding;
    
	/**
	 * Copies the contents of the current object into the supplied object.
	 * 
	 * @param hnew The object to copy into.
	 */
	public void copyTo(KeccakSponge hnew)
	{
	    // Copy the 5x5 state arrays.
	    for (int x = 0; x < 5; x++)
	    {
	        for (int i = 0; i < 5; i++)
	            hnew.state[x][i] = state[x][i];
	    }
	    
	    // Copy the buffer.
       System.arraycopy(buffer,  0,  hnew.buffer,  0,  buffer.length);
        
       // Copy the variables.
       hnew.bufferOffset    = bufferOffset;
       hnew.rate            = rate;
       hnew.outputBits      = outputBits;
       hnew.keccakPadding   = keccakPadding;
	}
	
	/**
	 * Operates upon multiple blocks of data in the "rate" sized chunks.  Essentially using absorb steps.
	 * 
	 * @param block The block of data to be absorbed.
	 * @param length The number of bytes to absorb.  It must evenly divide by the rate.
	 */
	public void absorbBlocks(byte[] block,  int length)
	{
		// Make sure that length is evenly divisible by the rate.
		if ((length % rate) != 0)
			throw new CodedException2(null, 0, StringCodec.decode("", 4, 64, 116));
		
		// Turn the rate into a count of 64-bit lanes.
		int lanes = rate / 8;

		// For each set of rate-sized blocks of data...
        for (int round = 0; round < length / rate; round++)
        {
            // Load and XOR into the state.
            for (int x = 0; x < 5; x++)
            {
                for (int y = 0; y < 5; y++)
                {
                    // There is a little-endian conversion implicit in the way we load the bytes
                    // into lanes.
                    if (x + 5 * y < lanes)
                    {
                        long offs = (round * lanes + x + 5 * y) * 8;
                        state[x][y] ^= ((long) block[(int) offs + 7] & 0xFFL) << 56
                            | ((long) block[(int) offs + 6] & 0xFFL) << 48
                            | ((long) block[(int) offs + 5] & 0xFFL) << 40
                            | ((long) block[(int) offs + 4] & 0xFFL) << 32
                            | ((long) block[(int) offs + 3] & 0xFFL) << 24
                            | ((long) block[(int) offs + 2] & 0xFFL) << 16
                            | ((long) block[(int) offs + 1] & 0xFFL) << 8
                            | ((long) block[(int) offs] & 0xFFL);
                    }
                }
            }
            // Before we reference all our fancy new organized functions...start shuffling.
    		long[][] s				= state;
    		long[] temp1			= new long[5];
    		long[] temp2			= new long[5];
    		long[][] temp3			= new long[5][];
    		
    		// Initialize the temp array.
    		for (int size = 0; size < 5; size++)
    			temp3[size] = new long[5];
    		
    		// For each round...
    		for (int i = 0; i < 24; i++)
    		{
    			long roundConstant = KeccakSponge.ROUND_CONSTANTS[i];
    			
    			// Start the theta step.
    		    for (int x = 0; x < 5; ++x)
    		       temp1[x] = s[x][0] ^ s[x][1] ^ s[x][2] ^ s[x][3] ^ s[x][4];
    		    for (int x = 0; x < 5; ++x)
    		       temp2[x] = temp1[(x + 4) % 5] ^ (temp1[(x + 1) % 5] << 1 | temp1[(x + 1) % 5] >>> 63);
    		    for (int x = 0; x < 5; ++x)
    		        for (int y = 0; y < 5; ++y)
    		            s[x][y] ^= temp2[x];
    
				// Start the rho, pi steps.
				for (int x = 0; x < 5; ++x) {
				    for (int y = 0; y < 5; ++y) {
				        temp3[y][mod(x * 2 + y * 3, 5)] =  s[x][y] <<  KeccakSponge.ROTATION_OFFSETS[x][y]
				                                          | s[x][y] >>> (64 - KeccakSponge.ROTATION_OFFSETS[x][y]);
				    }
				}
				// Start the chi step.				
				for (int x = 0; x < 5; ++x) {
				    for (int y = 0; y < 5; ++y) {
				        s[x][y] = temp3[x][y] ^ (~ temp3[(x + 1) % 5][y]  &  temp3[(x + 2) % 5][y]);
				    }
				}
				// Start the iota step.				
    			s[0][0] ^= roundConstant;
    		}
        }
	}
	
	/**
	 * Returns a true mod. i.e. mod(-1, 5) = 4.
	 */
	public static int mod(int num,  int mod)
	{
		// Handle negative modulus.
		if (mod < 0) return mod(-num, -mod);

		// Assume that it's positive.
		int retval = num % mod;
		
		// If it's negative add it to the mod.
		if (retval < 0) retval += mod;
		
		// Return the positive.
		return retval;
	}
	
	/**
	 * Default Constructor.
	 */
	public KeccakSponge()
	{
	    // Set the default bit length.
	    outputBits = 512;
	    rate = 72;
	    keccakPadding = false;
	    
		// Reset the hash.
		reset();
	}
	
	@Override
	public Object clone() 
	{
	    KeccakSponge hnew = new KeccakSponge();
	    copyTo(hnew);
		return hnew;
	}

	@Override
	public void update(byte[] data, int begin, int len) 
	{
		// Make sure it's not null
    	if (data == null)
    		throw new InvalidInputException2(StringCodec.decode("", 0, 4, 63));
		
		// do we absorb?
		if (len < rate - bufferOffset)
		{
			// No go. The input data length is insufficient
			System.arraycopy(data, begin, buffer, bufferOffset, len);
			bufferOffset += len;
			return; 
		}
		
		int processed = 0;
		// if we have to process a full rate block,
		if (bufferOffset > 0)
		{
			// let's process the buffer first
			System.arraycopy(data, begin, buffer, bufferOffset, rate - bufferOffset);
			// absorb it
			absorbBlocks(buffer, rate);	
			processed += rate - bufferOffset;
		}	
		
		// Now as we have less than rate bytes left,
		// if we have a multiple of bytes of a block
		if (len - processed >= rate)
		{
			int lineCount = len - processed - ((len - processed) % rate);
			byte[] tempBuff = new byte[lineCount];
			System.arraycopy(data, begin + processed, tempBuff, 0, lineCount);
			// absorb
			absorbBlocks(tempBuff, lineCount);	
		}
		
		// store the remainder in our buffer
		bufferOffset = (len - processed) % rate;
		
		if (bufferOffset > 0)
			System.arraycopy(data, begin + len - bufferOffset, buffer, 0, bufferOffset);		
	}

	@Override
	public void reset() 
	{
		// Reset the buffer offset.
		bufferOffset = 0;
		
		// Reset the state.
		state = new long[5][];
		for (int i = 0; i < state.length; i++)
			state[i] = new long[5];
		
        buffer = new byte[144];		
 	}

	@Override
	public byte[] computeHash() 
	{
		// First, we'll put the buffer into another 
		// byte array of a size that is multiple of r.
		// And, we will append the padding as required.
		byte[] tempBuff = new byte[bufferOffset + rate - (bufferOffset % rate)];
		System.arraycopy(buffer, 0, tempBuff, 0, bufferOffset);
		// If only one byte is left, the start and end markers of the padding share it.
		if (bufferOffset % rate > rate - 2)
			tempBuff[bufferOffset] = keccakPadding ? (byte)0x81 : (byte)0x86;
		else {
			if (keccakPadding)
				tempBuff[bufferOffset] = (byte)0x1;	// Keccak's padding
			else
				tempBuff[bufferOffset] = (byte)0x6;	// NIST's standard
			tempBuff[tempBuff.length - 1] = (byte)0x80;
		}
		
		// absorb the last block.
		absorbBlocks(tempBuff, rate);
	
       lastDigest = new byte[outputBits / 8];
        // Squeeze bytes out.
        int bytes = 0;
        for (int y = 0; y < 5; y++)
        {
            for (int x = 0; x < 5; x++)
            {
                if (x + 5 * y < rate / 8)
                {
                    long offs = state[x][y];
                    for (int i = 0; i < 8; i++)
                    {
                        if (bytes < outputBits / 8)
                        {
                            lastDigest[bytes++] = (byte) offs;
                            offs >>= 8;
                        }
                    }
                }
            }
        }
        return lastDigest;
	}
}
