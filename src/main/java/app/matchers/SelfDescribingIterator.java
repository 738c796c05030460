/*
 * Wraps an iterator so that each element comes out as a Hamcrest SelfDescribing that describes
 * itself by its value.
 */
package app.matchers;

import org.hamcrest.SelfDescribing;

import java.util.Iterator;

public class SelfDescribingIterator<T> implements Iterator<SelfDescribing> {
    public Iterator<T> iterator;

    public SelfDescribingIterator(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public SelfDescribing next() {
        // Each call makes a new wrapper, while exhaustion and removal follow the wrapped iterator.
        return new SelfDescribingValue<>(this.iterator.next());
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public void remove() {
        this.iterator.remove();
    }
}
