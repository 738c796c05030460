/*
 * Keyword node fixed at type 2 whose extra child node is set after construction. Equality also
 * requires matching children, and toString shows the child followed by the rest of the chain.
 */
package pattern.nodes;

/**
 * A keyword node (type 2) that can hold a child node.
 */
public class CompositeNode extends KeyWordNode {
    public Node child;

    public CompositeNode(String value) {
        super( 2, value);
    }

    public Node getChild() {
        return child;
    }

    public void setChild(Node child) {
        this.child = child;
    }

    /**
     * Leaves child out of the hash; equal nodes still hash alike because equality covers
     * everything hashed here.
     */
    public int hashCode() {
        return super.hashCode();
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        if (!(o instanceof CompositeNode)) return false;

        boolean childEquality = false;
        CompositeNode r = (CompositeNode) o;
        if (child != null) {
            childEquality = child.equals(r.child);
        } else if (r.child == null) {
            childEquality = true;
        }

        return childEquality;
    }

    public String toString() {
        StringBuilder buf = new StringBuilder();
        if (child != null) {
            // Only the child is printed here, not the node's value or target.
            buf.append("CompositeNode(" + child + ")");
        } else {
            buf.append("CompositeNode(no child)");
        }
        buf.append(describeNext());
        return buf.toString();
    }
}
