/*
 * Exposes one shared string constant built by a StringDecoder2.decode call.
 */
package text;

public class FrameNames {

  /**
   * Computed once when the class is initialized, before any code reads it.
   */
  public static final String NAME =
      StringDecoder2.decode(
          "", 0, 17, 27);

}
