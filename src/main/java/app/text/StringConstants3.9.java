package app.text;

public class StringConstants3 {

    public static final String TEXT = StringDecoder2.decode("",
        20329, 18, 109);

}
