package app.text;

public class StringConstants3 {
    public static final String textConstant = StringDecoder2.decode("",20283,18,78);
}
