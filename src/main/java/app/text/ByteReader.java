package app.text;

public class ByteReader
{
	public byte[] data;
	public int offset = 0;
}
