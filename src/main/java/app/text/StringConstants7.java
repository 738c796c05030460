package app.text;

public final class StringConstants7 {
    // Decoded once when the class is loaded
    public static final String TEXT = StringDecoder2.decode("",
            19399, 10, 54);

    public static final String text = StringDecoder2.decode("",
        21166, 1970, 9);
}
