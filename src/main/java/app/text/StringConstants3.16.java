package app.text;

import java.util.Hashtable;

public class StringConstants3 {

  // Decoded from an obfuscated literal when the class is loaded.
  public final static String DEFAULT_VALUE =
      StringDecoder2
      .decode("",
      0x4fed, 0x18, 0x1f);
  public ByteStore owner = null;
  public BlobCache listener = null;
  public Hashtable entries2 = new Hashtable();
}
