package app.text;

/**
 * Interface for writing text and bytes and getting the result.
 */
public interface StreamCompressor 
{
    byte[] getResult();
    void finish();
    void writeText(String text) throws ProcessingException;
    void writeBytes(byte[] text, int start, int end, boolean last);
}
