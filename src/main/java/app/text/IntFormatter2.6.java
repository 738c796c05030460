package app.text;

public class IntFormatter2 {
    public static String format(int start, int count, int instanceCount) {
        return ThreeDsUtils.decode("", start, count, instanceCount);
    }
}
