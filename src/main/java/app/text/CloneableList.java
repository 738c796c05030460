/*
 * Presents a wrapped list as Snapshots. Each inner NamePair is wrapped on the way out, and each
 * Snapshot is stored back as its children. clone builds a new read-only-aware wrapper over a
 * Vector of cloned children. addAll inserts a clone of each given Snapshot in order and throws
 * when the view is read-only.
 */
package app.text;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CloneableList extends ConvertingList implements Cloneable {
    public CloneableList(List list, boolean readOnly) {
        super(list, readOnly);
    }

    @Override
    public int size() {
        return this.wrapped.size();
    }

    @Override
    public Object toOuter(Object object) {
        // An inner element that is not a NamePair makes this cast throw ClassCastException.
        return new Snapshot((NamePair) object);
    }

    @Override
    public Object toInner(Object object) {
        return ((Snapshot) object).children;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Vector vector = new Vector<>();
        for (int i = 0; i < this.wrapped.size(); i++) {
            // get returns the wrapped Snapshot, and its children.clone() result goes into the new
            // list, so the copy does not hold the original children objects.
            vector.add(((Snapshot) get(i)).children.clone());
        }
        return new CloneableList(vector, this.readOnly);
    }

    @Override
    public boolean addAll(Collection collection) {
        // Appending is insertion at index size, which reuses the ordered insert below.
        return addAll(this.wrapped.size(), collection);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        boolean z;
        if (this.readOnly) {
            throw new UnsupportedOperationException(StringDecoder2.decodeString("",
                    0, 40, 85));
        }
        Iterator it = collection.iterator();
        // The result is true only when the collection has at least one element.
        if (it.hasNext()) {
            z = true;
        } else {
            z = false;
        }
        while (it.hasNext()) {
            // The index moves forward after each insert, so the elements keep their order;
            // inserting [s1, s2] at 3 puts s1 at 3 and s2 at 4.
            int index2 = index + 1;
            Object next = it.next();
            try {
                // A non-Snapshot element throws ClassCastException, which the catch below does not
                // handle.
                add(index, (Snapshot) ((Snapshot) next).clone());
                index = index2;
            } catch (CloneNotSupportedException e) {
                // When cloning fails, the original element is inserted instead.
                add(index, next);
                index = index2;
            }
        }
        return z;
    }
}
