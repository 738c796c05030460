package app.text;
import java.util.Hashtable;

public class BlobCache
{

    public Hashtable entries = new Hashtable();
    public int add;

    public void put (byte abyte0[])
    {
        // the key is an encoded string constant
        entries.put (StringDecoder2.decode ("", 22221, 23, 86), abyte0);
    }

    public final boolean sameBytes (byte abyte0[], byte abyte1[])
    {
        if (abyte0 == null && abyte1 == null)
        {
            return true;
        }
        if (abyte0 != null && abyte1 != null && ByteBuffer2.bytesEqual (abyte0, abyte1))
        {
            return true;
        }
        return false;
    }

    public BlobCache()
    {
        initialize ();
    }

	public int stage;
	public EcKey state = new EcKey();
	
	// Returns a copy of the saved state; only allowed once the stage has reached 3.
	public EcKey copyState() {
		if (stage != 3)
			throw new ChannelException(null, 288, StringDecoder.decode("", 21622, 58, 124));
		var result = new EcKey();
		result.first = state.first;
		result.second = state.second;
		result.third = state.third;
		result.fourth = state.fourth;
		return result;
	}
}
