package app.text;

public class IntFormatter3 {

    // Both helpers pass an empty string and the three ints on to StringDecoder2.join.
    public static String joinThreeInts(int a, int b, int c) {
        return StringDecoder2.join("",
                a, b, c);
    }

    public static String joinThreeIntsCopy(int a, int b, int c) {
        return StringDecoder2.join("", a, b, c);
    }
}
