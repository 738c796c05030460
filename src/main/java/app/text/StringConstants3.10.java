package app.text;

public class StringConstants3 {
    public static final String decodedValue = ThreeDsUtils.decode("", 20347, 20, 30);
}
