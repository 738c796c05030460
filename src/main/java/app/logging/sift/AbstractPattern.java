/*
 * Base discriminator that holds a pattern string, a property map and the given element list with
 * its first and last entries removed. All three fields are set in the constructor.
 */
package app.logging.sift;

import e7.d_2;

import java.util.List;
import java.util.Map;

public abstract class AbstractPattern<E> implements Discriminator<E> {

    public final List<d_2> elements;
    public String pattern;
    public Map<String, String> properties;

    public AbstractPattern(List<d_2> elements, String pattern, Map<String, String> properties) {
        // trimElements is public and can be overridden, and it runs here before any subclass
        // constructor body.
        this.elements = trimElements(elements);
        this.pattern = pattern;
        this.properties = properties;
    }

    // Drops the first and the last element.
    public List<d_2> trimElements(List<d_2> l) {
        // subList returns a view backed by l, so later changes to l show through. A list with
        // fewer than two entries makes subList throw.
        return l.subList(1, l.size() - 1);
    }
}
