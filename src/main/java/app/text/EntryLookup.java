/*
 * Picks one CodecState from entries by flag value, optionally narrowed by an options string, and
 * writes its ident pair, options and joined path into the ByteBuilder fields. Nothing is looked up
 * while name is empty.
 */
package app.text;

import java.util.Vector;

public class EntryLookup {
    public int count;
    public Vector entries = new Vector();
    public ByteBuilder name = new ByteBuilder();
    public ByteBuilder pathBuffer = new ByteBuilder();
    public ByteBuilder rawValue = new ByteBuilder();
    public ByteBuilder value = new ByteBuilder();

    /**
     * Returns false when name is empty or when no entry has the given flags.
     */
    public boolean matchEntry(int flags, String content) {
        if (this.name.builder.length() <= 0) {
            return false;
        }
        Vector matching = new Vector();
        for (int i = 0; i < this.entries.size(); i++) {
            if (flags == ((CodecState) this.entries.get(i)).flags) {
                matching.add(Integer.valueOf(i));
            }
        }
        // with several candidates, keep only those whose options match the content
        if (matching.size() > 1 && !ByteCodec.isBlank(content)) {
            // The scan runs from the last candidate backward and stops once one is left, so the
            // first candidate is never removed. With three candidates and no match, the last two
            // are dropped and the first is still chosen.
            for (int i2 = matching.size() - 1; i2 >= 0 && matching.size() > 1; i2--) {
                if (content == null) {
                    content = "";
                }
                if (!((CodecState) this.entries.get(((Integer) matching.get(i2)).intValue())).options.builder.toString().equalsIgnoreCase(content)) {
                    matching.removeElementAt(i2);
                }
            }
        }
        if (matching.size() <= 0) {
            return false;
        }
        // The first remaining candidate is used. value is overwritten by setPair, rawValue is
        // appended to without a reset, and pathBuffer is reset and rebuilt.
        CodecState entry = (CodecState) this.entries.get(((Integer) matching.get(0)).intValue());
        this.value.setPair(entry.config.ident.name(), entry.config.ident.value);
        this.rawValue.append(entry.options);
        this.pathBuffer.reset();
        // The first entry.length items of stats are joined with "/"; a, b and c with length 2 give
        // a/b.
        for (int i3 = 0; i3 < entry.length; i3++) {
            if (i3 != 0) {
                this.pathBuffer.append("/");
            }
            this.pathBuffer.append(entry.stats.get(i3));
        }
        return true;
    }
}
