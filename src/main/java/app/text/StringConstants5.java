package app.text;

/**
 * String constants resolved through {@link StringDecoder2} at class load.
 */
public final class StringConstants5 {
	public static final String VALUE = Str.decode("",
92,10,52);

    public static final String text = StringDecoder2.decode("",2249,1994,103);

    // Resolved through the string decoder when the class is initialized
    public static final String decodedLabel = StringDecoder2.decode("",
            4243, 1302, 88);

    public static final String DECRYPTED_TEXT = StringDecoder2.decode(
        "", 5545, 1498, 72
    );
}
