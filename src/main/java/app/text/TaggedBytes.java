package app.text;

/**
 * A class that ties a buffer together with a sequence number.
 */
public class TaggedBytes 
{
    /**
     * The byte buffer.
     */
    public byte[] bytes;
    /**
     * The tag for this set of bytes.
     */
    public long sequence = 0;
    
    /**
     * Simple constructor.
     * 
     * @param bytes Bytes
     */
    public TaggedBytes(byte[] bytes)
    {
        this.bytes = bytes;
    }
    
    /**
     * Constructor to set the sequence at construction time.
     * 
     * @param bytes The bytes.
     * @param sequence The sequence for these bytes.
     */
    public TaggedBytes(byte[] bytes,  long sequence)
    {
        this.bytes = bytes;
        this.sequence = sequence;
    }
}
