package app.text;

public class IntFormatter2
{
	// Delegates to StringDecoder2.format with an empty string and the three values.
	public static String concatInts2( int x, int y, int z )
	{
		return StringDecoder2.format( "", x, y, z );
	}
}
