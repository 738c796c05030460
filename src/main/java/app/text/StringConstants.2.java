package app.text;

public final class StringConstants {

    // Decoded once when the class is loaded
    public static final String label = StringDecoder.decode("",
            12553, 1306, 127);
}
