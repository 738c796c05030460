package app.text;

public class StringConstants3 {

    public static final String DISPLAY_TEXT = ThreeDsUtils.decode("", 20260, 23, 96);
}
