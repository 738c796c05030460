package app.text;

/**
 * A set of eight byte buffers.
 */
public class BufferSet2
{
	/**
     * Part A.
     */
    public byte[] bufferA = null;
    /**
     * Part B.
     */
    public byte[] bufferB = null;
    
    /**
     * Part C.
     */
    public byte[] bufferC = null;
    
    /**
     * Part D.
     */
    public byte[] bufferD = null;
    
    /**
     * Part E.
     */
    public byte[] bufferE = null;
    
    /**
     * Part F.
     */
    public byte[] bufferF = null;
    
    /**
     * Part G.
     */
    public byte[] bufferG = null;
    
    /**
     * Part H.
     */
    public byte[] bufferH = null;	
}
