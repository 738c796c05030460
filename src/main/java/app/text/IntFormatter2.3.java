package app.text;

// Static helper that hands three integers, with an empty string, to ThreeDsUtils.join.
public class IntFormatter2 {
    public static String joinInts(int throwables, int throwable, int throwableInt) {
        return ThreeDsUtils.join("",
                throwables,
                throwable,
                throwableInt);
    }
}
