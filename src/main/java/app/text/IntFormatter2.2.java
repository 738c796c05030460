package app.text;

public class IntFormatter2 {

    // Passes an empty string and the three integers to the string decoder and returns its result.
    public static String concatInts(int a, int b, int c) {
        return StringDecoder2.decode("",
                a, b, c);
    }
}
