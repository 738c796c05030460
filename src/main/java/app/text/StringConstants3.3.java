package app.text;

public class StringConstants3 {

    public static final String decodedText4 = StringDecoder2.decode("",
            20199, 16, 126);

}
