/*
 * Singly linked pattern node holding an integer type and a value, chained through next. Equality
 * spans the rest of the chain, and hashing uses only type and value.
 */
package pattern.nodes;

/**
 * AST node representation for the pattern layout. Each node contains a
 * value of a specific type, e.g. a literal or a keyword.
 */
public class Node {
    public Node next;
    public final int type;
    public final Object value;

    public Node(int kind, Object v) {
        this.type = kind;
        this.value = v;
    }

    public Object getValue() {
        return value;
    }

    public String describeNext() {
        String r = "";
        if (next != null) {
            r = " -> " + next;
        }
        return r;
    }
    public void setNext(Node next) {
        this.next = next;
    }

    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof Node)) return false;

        Node r = (Node) o;

        if (type != r.type) return false;

        if (value != null) {
            if (!value.equals(r.value)) return false;
        } else if (r.value != null) {
            return false;
        }

        // Recursing into next makes two chains equal only if they have the same length and
        // pairwise matching nodes.
        if (next != null) {
            if (!next.equals(r.next)) return false;
        } else if (r.next != null) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result;

        // For example, type 1 with a value hashing to 5 gives 31 + 5 = 36; next is left out.
        result = type * 31;
        result += value != null ? value.hashCode() : 0;

        return result;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        // Type 0 prints as LITERAL(value); other types use Object's default text, then the chain
        // follows.
        if (type == 0) {
            buf.append("LITERAL(" + value + ")");
        } else {
            buf.append(super.toString());
        }

        buf.append(describeNext());

        return buf.toString();
    }
}
