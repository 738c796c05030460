package app.text;

public class IntFormatter3 {

    // Delegates to the string decoder with an empty input string.
    public static String formatInts(int first, int second, int third) {
        return StringDecoder2.decode("", first, second, third);
    }
}
