package app.text;

public class StringConstants3 {
    // Decoded once when the class is loaded
    public static final String decodedText3 = StringDecoder2.decode("",
            20215, 22, 67);
}
