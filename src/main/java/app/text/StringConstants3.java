package app.text;

public class StringConstants3 {

    public static final String DECODED_TEXT = StringDecoder2.decode("",
            20170, 15, 94);
}
