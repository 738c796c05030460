package app.text;

public class StringConstants3 {
    // Decoded once, when the class is initialised.
    public static final String lookupText = StringDecoder2.decode("",
            20185, 14, 48);
}
