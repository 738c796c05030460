package app.text;

/**
 * A generic data block.
 */
public class CompressedBlock
{
	// Size indicator and data of the block.
	public long				size			= 0L;
	public byte[]			data			= CipherConfig.EMPTY_BYTES;
	
	/**
	 * Resets the block.  Does nothing by default.
	 */
	public void reset()
	{
	}
	
	/**
	 * A factory to parse incoming byte arrays into the correct class based on the "tag" value.
	 * 
	 * @return A Part based on the tag value.
	 */
	public static CompressedBlock parse(ChecksumReader br)
	{
        // Make sure there is enough data to be a part.
        if (br.length < 2)
            return null;
        
		CompressedBlock			retval				= null;
        int                     savedCursor			= 0;
        long                    tagVal;
        int                     sizeVal;
        
		// Get the tag value so that we know which kind of parser to use.  Make sure we have been passed a
		// valid tag as well.
		try
		{
            // Save the offset into the array in case we have to rewind.
            savedCursor					= br.position;
			tagVal						= (int) br.readNumber((int[]) null);
            sizeVal                     = (int) br.readNumber((int[]) null);	
		}
		catch (Exception e)
		{
            // Rewind the data and return null.
            br.position = savedCursor;
			return null;
		}
		
        // Make sure that the length of the message is larger than the specified length.  If it is no good.
        if (br.remaining() < sizeVal)
        {
            // Rewind the data and return null.
            br.position = savedCursor;
            return null;
        }
		
        // Create a new Message based on the tag value.
		switch ((int)tagVal)
		{
		    case 0:
		        // Create the message
                retval              = new LengthReport();
                // Set the data.
                retval.data = ByteUtil.copy(br.read(sizeVal));
                // Decode it if there is any.
                if (retval.data.length > 0)
                    retval.decode();
                
                // Reset the data and return the message.
                br.remove(0, br.position);
                br.position = 0;
                return retval;
            
            case 1:
                // Create the message
                retval              = new SyncSettings();
                // Set the data.
                retval.data = ByteUtil.copy(br.read(sizeVal));
                // Decode it if there is any.
                if (retval.data.length > 0)
                    retval.decode();
                
                // Reset the data and return the message.
                br.remove(0, br.position);
                br.position = 0;
                return retval;

            case 3:
				// Create the message.
				retval					= new TextBuffer();
				// Set the data.
				retval.data = ByteUtil.copy(br.read(sizeVal));
				// Decode it if there is any.
				if (retval.data.length > 0)
				    retval.decode();
				
				// Reset the data and return the message.
                br.remove(0, br.position);
				br.position = 0;
				return retval;
				
			case 4:
				// Create the message.
				retval					= new Digest();
				// Set the data.
				retval.data = ByteUtil.copy(br.read(sizeVal));
				// Decode it if there is any.
				if (retval.data.length > 0)
				    retval.decode();
				
				// Reset the data and return the message.
                br.remove(0, br.position);
				br.position = 0;
				return retval;
				
			case 5:
				// Create the message.
				retval					= new SnapshotRecord();
				// Set the data.
				retval.data = ByteUtil.copy(br.read(sizeVal));
				// Decode it if there is any.
				if (retval.data.length > 0)
				    retval.decode();
				
				// Reset the data and return the message.
                br.remove(0, br.position);
				br.position = 0;
				return retval;
            
            case 7:
                // Create the message
                retval              = new ChecksumHolder();
                // Set the data.
                retval.data = ByteUtil.copy(br.read(sizeVal));
                // Decode it if there is any.
                if (retval.data.length > 0)
                    retval.decode();
                
                // Reset the data and return the message.
                br.remove(0, br.position);
                br.position = 0;
                return retval;	
                
            case 13:
                // Create the message
                retval              = new ChecksumEntry();
                // Set the data.
                retval.data = ByteUtil.copy(br.read(sizeVal));
                // Decode it if there is any.
                if (retval.data.length > 0)
                    retval.decode();
                
                // Reset the data and return the message.
                br.remove(0, br.position);
                br.position = 0;
                return retval;	
			
			default:
				// If this is a tag we don't know, skip it and parse the next one.
						
				if (sizeVal > 0)
					br.read(sizeVal);
						
				br.remove(0, br.position);
				br.position = 0;
				return parse(br);
		}
	}
	
	/**
	 * Sets the data of the message.
	 * 
	 * @param newData The data to set the message to.
	 */
	public void setData(byte[] newData)
	{
		if (newData == null)
			data					= CipherConfig.EMPTY_BYTES;
		
		// Set the data.
		data						= ByteUtil.copy(newData);
	}
	
	/**
	 * Method to be overridden by the type of data the message is intended to process.
	 */
	public void decode(){}
}
