package app.text;

public final class StringConstants5 {
    // Resolved through the string decoder when the class is initialized
    public static final String decodedLabel = StringDecoder2.decode("",
            4243, 1302, 88);
}
