/*
 * Passes one fixed StringTable entry plus the caller's byte array to the AbstractHmac constructor.
 */
package app.text;

public class ByteDataBlock extends AbstractHmac {

  public ByteDataBlock(byte[] crypto) {
    super(StringTable.lookup(0, 6, 49), crypto);
  }
}
