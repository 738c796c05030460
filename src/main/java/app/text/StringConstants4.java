package app.text;

public final class StringConstants4 {
    // Decoded once when the class is loaded.
    public static final String TEXT = ThreeDsUtils.decode("",
            13859, 10, 40);

    public static final String TEXT_VALUE = StringDecoder2.decode("",
            15129, 1202, 101);
}
