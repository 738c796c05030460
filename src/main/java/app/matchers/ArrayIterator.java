/*
 * Iterates over any Java array, including arrays of primitives, through reflection, and hands back
 * each element as an Object.
 */
package app.matchers;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ArrayIterator implements Iterator<Object> {
    public int index = 0;
    public final Object array;

    public ArrayIterator(Object array) {
        // Throws for anything that is not an array; a null argument fails earlier with a
        // NullPointerException from getClass.
        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("not an array");
        } else {
            this.array = array;
        }
    }

    @Override
    public boolean hasNext() {
        return this.index < Array.getLength(this.array);
    }

    @Override
    public Object next() {
        // Past the end, Array.get throws ArrayIndexOutOfBoundsException rather than
        // NoSuchElementException; the index only advances after a successful read.
        Object value = Array.get(this.array, this.index);
        ++this.index;
        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("cannot remove items from an array");
    }
}
