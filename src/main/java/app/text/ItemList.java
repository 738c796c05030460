/*
 * Keeps a list of LocationEntry elements that expose their StringPair through wrap and unwrap, on
 * top of ConvertingList's read-only flag. clone copies each entry's pair into a new list with the
 * same flag. addAll inserts copies of the incoming entries at consecutive positions.
 */
package app.text;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ItemList extends ConvertingList implements Cloneable {

    public Object clone() throws CloneNotSupportedException {
        Vector v1 = new Vector();

        for (int i = 0; i < items.size(); i++) {
            // Each element from get is cast to LocationEntry, and only its pair is cloned.
            v1.add(((LocationEntry) get(i)).pair.clone());
        }

        return new ItemList(v1, readOnly);
    }

    public Object wrap(Object obj) {
        return new LocationEntry((StringPair) obj);
    }

    public Object unwrap(Object obj) {
        return ((LocationEntry) obj).pair;
    }

    public int size() {
        return items.size();
    }

    public boolean addAll(Collection coll) {
        return addAll(items.size(), coll);
    }

    public boolean addAll(int index, Collection coll) {
        if (readOnly) {
            throw new UnsupportedOperationException(StringDecoder2.decodeSegment("", 0, 40, 18));
        }

        Iterator i = coll.iterator();
        // Returns whether the collection had any element at all, checked before inserting.
        boolean b = i.hasNext();

        while (i.hasNext()) {
            Object next = i.next();
            try {
                // Incoming elements must be LocationEntry; one that cannot be cloned is inserted
                // as is.
                add(index, (LocationEntry) ((LocationEntry) next).clone());
            } catch (CloneNotSupportedException e) {
                add(index, next);
            }
            index++;
        }

        return b;
    }

    public ItemList(List v, boolean isReadOnly) {
        super(v, isReadOnly);
    }
}
