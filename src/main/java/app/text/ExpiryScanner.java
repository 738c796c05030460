package app.text;

import java.util.Vector;

public class ExpiryScanner {
    public TimeOrderedQueue pending = new TimeOrderedQueue();
    public long                 horizon       = -1;
    public long               lastHorizon   = -1;
    public long               nextExpiry     = 0;
    public long               lastTick        = 0;
    public FireScheduler context         = null;
    public Vector             buffered     = new Vector();
    public Vector             expired1 = new Vector();

    /**
     * Takes the due snapshots out of the pending queue and records in nextExpiry
     * when the earliest snapshot still waiting on its timer becomes due.
     * @return Vector of StateSnapshot objects that were taken out
     */
    public Vector collectExpired() {
        expired1.clear(); // Clear the reusable vector

        nextExpiry = 0;

        // Interval length, at least 1
        long currentInterval = Math.max(
            Math.max(
                context.clock.timeOffset,
                context.clock.getClockLimit()
            ),
            1);

        long currentTime = System.currentTimeMillis();

        // Snapshots whose counter is at or below this are past their interval
        long cutoffTime = currentTime - currentInterval;

        DoublyLinkedList.ListNode currentNode = pending.list.head;

        while (currentNode != null) {
            StateSnapshot snapshot = (StateSnapshot) currentNode.value;

            // Get the next node BEFORE potentially removing the current one
            DoublyLinkedList.ListNode nextNode = currentNode.next;

            // Stop at the first snapshot beyond the horizon
            if (snapshot.sourceValue > horizon) {
                break;
            }

            if (snapshot.counter > cutoffTime && horizon < snapshot.sourceValue + 3) {
                // Not due yet: remember the earliest time one becomes due
                if (nextExpiry == 0) nextExpiry = snapshot.counter + currentInterval;
                else nextExpiry = Math.min(nextExpiry, snapshot.counter + currentInterval);
            } else {
                pending.list.remove(currentNode);

                expired1.add(snapshot);

                if (snapshot.counter <= cutoffTime) {
                    if (context.config.isEnabled()) {
                        context.log(StringDecoder.decode("",
                                3532, 29, 75) + snapshot.sourceValue
                                + StringDecoder.decode("",
                                3561, 43, 20) + snapshot.counter
                                + StringDecoder.decode("",
                                3604, 12, 45) + cutoffTime + "");
                    }
                } else if (context.config.isEnabled()) {
                    context.log(StringDecoder.decode("",
                            3616, 29, 116) + snapshot.sourceValue
                            + StringDecoder.decode("",
                            3645, 58, 118) + horizon + "");
                }
            }

            // Move to the next node
            currentNode = nextNode;
        }

        // Return the Vector containing expired StateSnapshot objects
        return expired1;
    }
}
