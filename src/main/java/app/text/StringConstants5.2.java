package app.text;

public final class StringConstants5 {
    public static final String text = StringDecoder2.decode("",2249,1994,103);
}
