/*
 * Holds one StringPair built from two strings and a start and end position, and supports cloning.
 */
package app.text;

public class LocationEntry implements Cloneable {

    public StringPair pair = null;

    public LocationEntry(String first, String second,
                         int start, int end) {
        this.pair = new StringPair(first, second,
                start, end);
    }

    public LocationEntry() {
        this.pair = new StringPair();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The clone wraps the result of the pair's own clone, not this entry's pair object.
        return new LocationEntry((StringPair) this.pair.clone());
    }

    public LocationEntry(StringPair pair) {
        // Stores the given pair reference directly, so the caller and this entry share it.
        this.pair = pair;
    }

}
