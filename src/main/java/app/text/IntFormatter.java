package app.text;

public class IntFormatter {
    public static String formatInts(int value1, int value2, int value3) {
        return StringDecoder2.decode("",
                value1, value2, value3);
    }
}
