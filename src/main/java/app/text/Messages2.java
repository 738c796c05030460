/*
 * Five static methods with identical bodies, each passing its three arguments unchanged to
 * StringDecoder.decode and returning the decoded string.
 */
package app.text;

/**
 * Static accessors for decoded message strings.
 */
public class Messages2
{

  /**
   * The first argument to decode is fixed; only n, file and algo vary between calls.
   */
  public static String formatError1( int n,  int file, int algo )
  {
    return StringDecoder.decode("", n, file, algo);
  }

  public static String formatError2( int n,  int file, int algo )
  {
    return StringDecoder.decode("", n, file, algo);
  }

  public static String formatError3( int n,  int file, int algo )
  {
    return StringDecoder.decode("", n, file, algo);
  }

  public static String formatError4( int n,  int file, int algo )
  {
    return StringDecoder.decode("", n, file, algo);
  }

  public static String formatError5( int n,  int file, int algo )
  {
    return StringDecoder.decode("", n, file, algo);
  }
}
