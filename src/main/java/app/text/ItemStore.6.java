/*
 * Resolves a name to a MacSigner when its lowercased form is in the shared aliases list, else
 * throws CodecException carrying the name.
 */
package app.text;

import java.util.List;
import java.util.Vector;

import lombok.SneakyThrows;

public class ItemStore extends CipherRegistry {
  public List aliases = new Vector();

  // Names are matched case-insensitively against the registered aliases.
  @Override
  @SneakyThrows
  public BlockCipher lookup(String name) {
    String lowerName = name.toLowerCase();
    // The check uses equals, so only aliases stored in lowercase can match.
    if (aliases.contains(lowerName)) {
      return new MacSigner(lowerName);
    }
    throw new CodecException(StringDecoder.decode("",
        3610, 40, 89) + name
        + StringDecoder.decode("",
        3650, 16, 5));
  }

}
