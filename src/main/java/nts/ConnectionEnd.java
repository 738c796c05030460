package nts;

import java.util.Hashtable;
import java.util.Vector;

public class ConnectionEnd extends BaseCipher {

    public byte[] content = Newlines.EMPTY_BYTES;
    public byte[] content2 = ByteCodec.toBytes("");
    public String displayName = "";
    public String name = "";
    public String label2 = "";
    public int index = -1;
    public int count = 0;
    public ClientInfo buffer = null;
    public Vector entries = null;
    public KeyStoreProvider handler = null;
    public PatternMatcher analyzer = null;
    public boolean initialized = false;
    public int entryType = 0;
    public boolean enabled = !BaseCodec.IS_STANDARD_PLATFORM;
    public boolean checked = false;
    public String text = "";
    public boolean enabled2 = true;

    static {
        // Decoded slices whose results are not kept
        StringDecoder2.decodeSlice("", 0, 18, 67);
        StringDecoder2.decodeSlice("", 18, 18, 2);
        StringDecoder2.decodeSlice("", 36, 14, 92);
        StringDecoder2.decodeSlice("", 50, 15, 31);
        StringDecoder2.decodeSlice("", 65, 13, 116);
        StringDecoder2.decodeSlice("", 78, 19, 102);
        StringDecoder2.decodeSlice("", 97, 11, 106);
        StringDecoder2.decodeSlice("", 108, 15, 58);
    }

    public static final String SHORT_TAG = StringDecoder2.decodeSlice("", 123, 3, 21);
    public static final String SECOND_SHORT_TAG = StringDecoder2.decodeSlice("", 126, 3, 44);
    public static final String THIRD_SHORT_TAG = StringDecoder2.decodeSlice("", 129, 3, 125);
    public static final String LONG_TAG = StringDecoder2.decodeSlice("", 132, 5, 79);

    public ConnectionEnd() {
        initialized = true;
        buffer = new ClientInfo();
    }

    public Hashtable getHandlerTable() {
        KeyStoreProvider provider = handler;
        return provider == null ? new Hashtable<>() : ((MappedProvider) provider).table;
    }
}
