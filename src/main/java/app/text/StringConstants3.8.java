package app.text;

public class StringConstants3
{
    // Decoded once when the class is initialized
    public static final String decodedText = StringDecoder2.decode("", 0x4f4d, 0x1c, 0x5e);
}
