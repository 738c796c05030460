package app.text;

public final class StringConstants6 {
    // Decoded at class load from an encoded string and its keys
    public static final String text = StringDecoder2.decode("",
            8846, 2034, 1);
}
