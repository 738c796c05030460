package app.text;

public class IntFormatter2 {

    // Hands the fixed string and the three values to StringDecoder2.
    public static String formatInts(int int1, int int2, int int3) {
        return StringDecoder2.format("",
            int1, int2, int3);
    }
}
