package app.text;

public final class StringConstants4 {
    public static final String TEXT_VALUE = StringDecoder2.decode("",
            15129, 1202, 101);
}
