/*
 * Lazily fills content from getCertBytes() and caches it, appending a decoded suffix unless count
 * is 10 or 13.
 */
package nts;

public class ConnectionEnd extends BaseRecord2 {
    public static final String NAME;
    public static final String LABEL;
    public byte[] content = Newlines.DEFAULT_BYTES;
    public int count = 0;

    public byte[] getContent() {
        if (content == null || content.length == 0) {
            byte[] bytes = getCertBytes();
            // Modes 10 and 13 use the raw bytes unchanged
            if (count == 10 || count == 13) {
                content = bytes;
            } else if (bytes.length > 0) {
                // With empty cert bytes and any other count, content stays unset, so the next call
                // retries.
                content = ByteUtil.combine(bytes, StringCodec.decode("", 817, 11, 17));
            }
        }
        return content;
    }
}
