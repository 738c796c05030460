package app.text;

// Helpers that turn three int values into text by delegating to StringDecoder2.
public class IntFormatter {

    public static String formatInts(int a, int b, int c)         { return StringDecoder2.format("", a, b, c); }
    public static String formatIntTriple(int first, int second, int third)  { return StringDecoder2.format("", first, second, third); }
}
