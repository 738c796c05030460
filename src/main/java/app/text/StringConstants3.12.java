package app.text;

public class StringConstants3 {
    // Decoded once when the class is loaded.
    public static final String message = ThreeDsUtils.decode("",
            20388, 13, 91);
}
