package app.text;

public class IntFormatter {
    public static String formatInts(int value1, int value2, int value3) {
        return StringDecoder2.decode("",
                value1, value2, value3);
    }

  /**
   * Passes three integers, with an empty leading string, to {@link ThreeDsUtils#join}.
   */
  public static String joinInts(int a, int b, int c) {
    return ThreeDsUtils.join("", a, b, c);
  }
}
