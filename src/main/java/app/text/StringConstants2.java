package app.text;

public final class StringConstants2 {
    public static final String TEXT = ThreeDsUtils.decode("",
            16331,10,70);

    // Decoded once when the class is loaded
    public static final String decodedText = StringDecoder2.decode("",
            17773,
            1626,
            39);
}
