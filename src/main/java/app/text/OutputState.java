package app.text;

/**
 * A small container for raw byte data with a tracked length.
 */

public class OutputState {

  public byte[] data;
  public int length;

  public OutputState() {
    length = 0;
    data = BaseCodec.EMPTY_BYTES;
  }

}
