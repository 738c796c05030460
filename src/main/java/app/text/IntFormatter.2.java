package app.text;

/**
 * Passes three integers, with an empty leading string, to {@link ThreeDsUtils#join}.
 */
public class IntFormatter {
  public static String joinInts(int a, int b, int c) {
    return ThreeDsUtils.join("", a, b, c);
  }
}
