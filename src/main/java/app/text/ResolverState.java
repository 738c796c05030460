/*
 * Holds resolver data as ByteBuilder fields plus an entries vector; lastEntry returns the most
 * recently added entry.
 */
package app.text;

import java.util.Vector;

public class ResolverState extends BaseCipher {
    public ByteBuilder buffer = new ByteBuilder();
    public Vector entries = new Vector();
    public ByteBuilder issuerName = new ByteBuilder();
    public ByteBuilder pathBuilder = new ByteBuilder();
    public ByteBuilder subjectName = new ByteBuilder();

    public PeerPair lastEntry() {
        // buffer is reset on every call, even when entries is empty and null is returned.
        this.buffer.reset();
        if (this.entries.size() == 0) {
            return null;
        }
        return (PeerPair) this.entries.lastElement();
    }
}
