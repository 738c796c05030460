/*
 * Holds per-stream bookkeeping tied to one AckBuilder: a RangeSet, position and limit counters,
 * closed and failed flags, a mark position, and a RangeList header that stays null until assigned.
 */
package app.text;

public class StreamState {
    public RangeSet ranges = new RangeSet();
    public long position = 0, limit = 0;
    public boolean closed = false, failed = false;
    public int flags = 0;
    public long markPosition = 0;
    public RangeList header = null;
    public AckBuilder owner;

    public StreamState(AckBuilder owner) {
        this.owner = owner;
    }
}
