package app.text;

public final class StringConstants2 {
    public static final String TEXT = ThreeDsUtils.decode("",
            16331,10,70);
}
