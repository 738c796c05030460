/*
 * Holds position, length, bit count, block flags and a ByteBuilder window, all restored by reset;
 * the constructor calls reset so a new instance starts in the same state as a reset one.
 */
package app.text;

public class CompressState extends BaseCipher
{
    public ByteBuilder window;
    public int pos;
    public int len;
    public int bitCount;
    public boolean lastBlock;
    public boolean headerDone;
    public boolean flushed;

    {
        // The initializer runs before the constructor body, so window already exists when reset
        // calls window.reset.
        window = new ByteBuilder();
    }

    public CompressState()
    {
        reset();
    }

    public void reset()
    {
        pos = 0;
        len = 0;
        bitCount = 0;
        lastBlock = false;
        headerDone = false;
        flushed = false;
        window.reset();
    }
}
