package app.text;

public final class StringConstants {
    public static final String DECODED = ThreeDsUtils.decode("",
            0x2A80, 0xA, 0x3B);

    // Decoded once when the class is loaded
    public static final String label = StringDecoder.decode("",
            12553, 1306, 127);
}
