/*
 * Keyword node that adds an option string list to the target held by ChildNode, defaulting to type
 * 1 when built from a keyword alone. Options count for equality and toString but not for the hash.
 */
package pattern.nodes;

import java.util.List;

/**
 * A {@link KeyWordNode} is a
 * {@link ChildNode} which also contains a list of options.
 */
public class KeyWordNode extends ChildNode {

    public List<String> options;

    public KeyWordNode(int type, Object v) {
        super(type, v);
    }

    public KeyWordNode(Object keyword) {
        super(1, keyword);
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        if (!(o instanceof KeyWordNode)) return false;

        boolean r;
        KeyWordNode er = (KeyWordNode) o;
        // Null options equal only null options; otherwise List.equals compares the entries in
        // order.
        if (options != null) {
            r = options.equals(er.options);
        } else r = er.options == null;

        return r;
    }

    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        // The options part is left out when none are set; for example, keyword x with no target
        // prints KeyWord(x,null).
        if (options == null) {
            buffer.append("KeyWord(" + value + "," + target + ")");
        } else {
            buffer.append("KeyWord(" + value + ", " + target + "," + options + ")");
        }

        buffer.append(describeNext());
        return buffer.toString();
    }
}
