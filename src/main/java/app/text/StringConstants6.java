package app.text;

public final class StringConstants6 {
    // Decoded once, when the class is loaded
    public static final String DECODED_STRING_6 = StringDecoder2.decode(
        "", 7043, 10, 29);
}
