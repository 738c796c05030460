package nts;
import java.util.Vector;

// Child lookup: builds the list of child connection ends from the analyzer's node data and an
// optional search text.
public class ConnectionEnd extends BaseCipher {

  public byte[] rawData = ByteCodec.fromText("");
  public int index = -1;
  public PatternMatcher analyzer = null;

  public ConnectionEnd[] findChildren(final String searchKey) {
    if (analyzer == null) {
      return getChildren();
    }

    try {
      final Vector kids = new Vector<>();
      final Vector nodes = analyzer.collectNodes();

      // Collect keys from the analyzer's nodes
      String possKeys = "";
      
      for (int i = 0; i < nodes.size(); i++) {
        possKeys = possKeys + ByteCodec.toText(ByteCodec.combine(((ByteStore) nodes.get(i)).index2.entry.getName(),
            StringDecoder2.decodeString("",
            719, 11, 22)));
      }

      // Add keys from the given search text
      if (!ByteCodec.isBlank(searchKey)) {
        final PatternMatcher searchAnalyzer = new PatternMatcher();
        searchAnalyzer.setText(searchKey);
        final Vector nds = searchAnalyzer.collectNodes();

        for (int i = 0; i < nds.size(); i++) {
          possKeys = possKeys + ByteCodec.toText(ByteCodec.combine(((ByteStore) nds.get(i)).index2.entry.getName(),
              StringDecoder2.decodeString("",
              730, 11, 63)));
        }
      }

      // Resolve the children matching the collected keys
      SuiteOps.collectChildren(this, possKeys, kids);

      return ((ConnectionEnd[]) kids.toArray(new ConnectionEnd[0]));
    } catch (final Exception ex) {
      throw new ChannelException(null, 274,
          StringDecoder2.decodeString("",
          741, 38, 1) + ChannelException.messageOf(ex));
    }
  }
}
