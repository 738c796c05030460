package app.text;

public class IntFormatter2 {

    public static String joinThree(int x, int y, int z) {
        return StringDecoder2.decode("",x,y,z);
    }

    public static String decodeAt(int n1, int n2, int n3) {
        return StringDecoder2.decode("", n1, n2, n3);
    }

    // Passes an empty string and the three integers to the string decoder and returns its result.
    public static String concatInts(int a, int b, int c) {
        return StringDecoder2.decode("",
                a, b, c);
    }

    // Static helper that hands three integers, with an empty string, to ThreeDsUtils.join.
    public static String joinInts(int throwables, int throwable, int throwableInt) {
        return ThreeDsUtils.join("",
                throwables,
                throwable,
                throwableInt);
    }

    // Hands the fixed string and the three values to StringDecoder2.
    public static String formatInts(int int1, int int2, int int3) {
        return StringDecoder2.format("",
            int1, int2, int3);
    }

	public static String formatInts2(int i, int i1, int i2) {
		return StringDecoder2.format("",
				i, i1, i2);
	}

    public static String format(int start, int count, int instanceCount) {
        return ThreeDsUtils.decode("", start, count, instanceCount);
    }

	// Delegates to StringDecoder2.format with an empty string and the three values.
	public static String concatInts2( int x, int y, int z )
	{
		return StringDecoder2.format( "", x, y, z );
	}
}
