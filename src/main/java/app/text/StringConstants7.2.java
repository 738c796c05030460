package app.text;

public final class StringConstants7 {
    public static final String text = StringDecoder2.decode("",
        21166, 1970, 9);
}
