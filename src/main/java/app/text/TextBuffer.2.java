/*
 * Marks each new block as version 1 and prints the inherited data as text.
 */
package app.text;

public class TextBuffer extends CompressedBlock
{
	public TextBuffer()
	{
		version = 1L;
	}

	@Override
	public String toString()
	{
		// Null data throws here, since its length is read before encoding.
		String s = StringDecoder2.decode("",869,23,22) + (data).length + StringDecoder2.decode("",892,23,98) +
		           ByteCodec.encode(data) + "";
		return "" + s;
	}
}
