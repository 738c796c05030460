package app.text;

public final class StringConstants6 {
    // Decoded once, when the class is loaded
    public static final String DECODED_STRING_6 = StringDecoder2.decode(
        "", 7043, 10, 29);

    // Decoded at class load from an encoded string and its keys
    public static final String text = StringDecoder2.decode("",
            8846, 2034, 1);
}
