/*
 * Holds a channel end's settings and picks a key provider for it. configure copies its arguments
 * into fields, chooses a provider from the numeric type and platform flags, initializes it,
 * fetches the client entry and, for some types, parses the password with a PatternMatcher.
 * putEntry edits the entry list, which it loads on first use and which needs the initialized flag
 * set.
 */
package nts;
import java.util.Vector;

/**
 * Holds the settings of a channel end and the key provider chosen for it.
 */

public class ConnectionEnd extends BaseCipher {
  public byte[] content = DefaultValues.BYTES;

public String displayName = "";

public byte[] content2 = ByteCodec.toBytes("");

public String name = "";

public String label2 = "";

public int count = 0;

public ClientInfo buffer = null;

public Vector entries = null;

public KeyStoreProvider handler = null;

public PatternMatcher analyzer = null;

public boolean initialized = false;

public boolean enabled = !BaseCodec.IS_STANDARD_PLATFORM;

public boolean checked = false;

public String label = "";

public boolean enabled2 = true;

public static final String DEFAULT_ALIAS = "";

  public final void configure(final int type, final byte[] pin,
      final String alias, final String password, final byte[] keyEntries) {
    this.count = type;
    this.content2 = ByteCodec.copy(pin);
    this.name = alias;
    this.label2 = password;
    this.content = ByteCodec.copy(keyEntries);
    this.displayName = alias;

    // determine a provider
    if ((count == 11) || (count == 12)) {
      handler = new SignedMessageLoader();
    }
    else if ((!enabled && BaseCodec.IS_STANDARD_PLATFORM) ||
          (count == 5) ||
          (count == 4)) {
      // Reached when enabled is false on a standard platform, or for type 4 or 5; in strict mode,
      // types 2 and 3 are switched to CertStore here.
      handler = new CertKeyStore();

      if (BaseCodec.IS_STRICT && ((count == 3) ||
            (count == 2))) {
        handler = new CertStore(checked);
      }
    } else if (count >= 6) {
      // For example, type 7 lands here unless the previous branch took it.
      handler = new CertificateKeyStore();
    } else if ((type == 3) ||
          (type == 2)) {
      handler = new CertStore(checked);
    } else {
      // Any type not matched above, such as 0 or 1 on this path, ends configuration with a
      // ChannelException.
      throw new ChannelException(null,
        271,
        StringDecoder2.decodeText("",
        248, 25, 85));
    }

    handler.init(count, content2, this.name);

    // a configured label selects the entry directly
    if ((label != null) && (label.length() > 0)) {
      // A non-empty label requires the chosen provider to be a CertificateKeyStore, since it is
      // cast to one here.
      buffer = ((CertificateKeyStore) handler).load("", "",
          "", null, label);
    } else {
      buffer = handler.getEntry(password, keyEntries);
    }

    // Types 0, 1, 4 and 5 skip parsing, so analyzer keeps whatever value it already had.
    if (enabled2 && (type != 0) && (type != 1) && (type != 4) && (type != 5)) {
      analyzer = new PatternMatcher();
      analyzer.init(pin, alias);
      analyzer.parse(password);

      if (checked && analyzer.isGroup()) {
        final Id3Tag block = analyzer.currentEntry().blocks;
        // A cache is bound only once, from the first section's string, and only if sections exist.
        if ((block.context == null) &&
              (block.sections.size() > 0)) {
          block.context = new BlobCache();
          SuiteOps.bind(block.context,
            (String) block.sections.get(0));
        }
      }
    }
  }

/**
   * Stores a copy of the given bytes under the given algorithm, replacing
   * an existing entry with the same algorithm or adding a new one.
   *
   * @param algorithm entry algorithm
   * @param keyBytes bytes to store
   */
public void putEntry(final String algorithm, final byte[] keyBytes) {
  KeyParams entry2 = null;

  if (!initialized) {
    throw new ChannelException(null, 202,
      StringDecoder2.decodeText("",
      919, 58, 54));
  }

  if (entries == null) {
    // If loading leaves entries null, nothing is stored.
    loadEntries();
  }

  if (null != entries) {
    for (int i = 0; i < entries.size(); i++) {
      entry2 = ((KeyParams) entries.elementAt(i));

      // An exact match on algorithm overwrites that entry in place, so the same algorithm is never
      // stored twice.
      if (algorithm.equals(entry2.algorithm)) {
        entry2.keyBytes = ByteCodec.copy(keyBytes);

        return;
      }
    }

    entries.add(new KeyParams(algorithm,
                                              ByteCodec.copy(keyBytes), false));
  }
}

}
