/*
 * Receives a slice of a byte array given by an offset and a length.
 */
package app.text;

public interface ByteSink {
  void write(byte[] data, int offset, int length);
}
