/*
 * Joins the source values of a vector of StateSnapshot objects into one string, and holds a
 * time-ordered queue with a scheduler context; hasState reports whether that queue has any entry.
 */
package app.text;

import java.util.Vector;

public class ExpiryScanner {
    public final String joinSources(Vector snaps) {
        if (snaps == null || snaps.size() == 0) {
            // A null or empty vector returns the decoder's result instead of looping.
            return StringDecoder2.decode("",
                    3758, 5, 5);
        }
        // Concatenates the source value of every snapshot in order
        String sb = "";
        for (int i = 0; i < snaps.size(); i++) {
            StateSnapshot s = (StateSnapshot) snaps.get(i);
            if (i > 0) {
                sb = sb + "";
            }
            sb = sb + s.sourceValue;
        }
        return sb;
    }

    public TimeOrderedQueue queue = new TimeOrderedQueue();

    public long horizon = -1L;

    public FireScheduler context = null;

    public ExpiryScanner(FireScheduler context) {
        this.context = context;
    }

    public boolean hasState() {
        return queue.entries.head != null;
    }
}
