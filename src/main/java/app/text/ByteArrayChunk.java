/*
 * Wraps a byte array in AbstractHmac, passing a pooled string as the first argument.
 */
package app.text;

public class ByteArrayChunk extends AbstractHmac {

  public ByteArrayChunk(byte[] bytes) {
    super(StringPool.decode(0, 4, 25), bytes);
  }

}
