package app.text;

/**
 * A set of seven text buffers.
 */
public class PartSet extends BaseRecord2
{
    /**
     * Part A.
     */
    public TextBuffer2 partA = new TextBuffer2();
    /**
     * Part B.
     */
    public TextBuffer2 partB = new TextBuffer2();
    /**
     * Part C.
     */
    public TextBuffer2 partC = new TextBuffer2();   
    /**
     * Part D.
     */
    public TextBuffer2 partD = new TextBuffer2();
    /**
     * Part E.
     */
    public TextBuffer2 partE = new TextBuffer2();
    /**
     * Part F.
     */
    public TextBuffer2 partF = new TextBuffer2();
    /**
     * Part G.
     */
    public TextBuffer2 partG = new TextBuffer2();
    
    /**
     * Resets all of the buffers.
     */
    public void resetAll()
    {
        partA.reset();
        partB.reset();
        partC.reset();
        partD.reset();
        partE.reset();
        partF.reset();
        partG.reset();
    }
}
