package app.text;

public class StringConstants3 {
    // Decoded once when the class is initialised.
    public static final String constantText = StringDecoder2.decode("",
            20367, 21, 28);
}
