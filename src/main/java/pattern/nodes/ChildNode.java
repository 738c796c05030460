/*
 * Extends a pattern node with a TreeNode target that setTarget fills after construction. Equality
 * and hashing add the target to the parent's checks of type, value and the next chain.
 */
package pattern.nodes;

import pattern.TreeNode;

/**
 * A node that additionally holds a {@link TreeNode} target.
 */
public class ChildNode extends Node {
    public TreeNode target;

    public ChildNode(int type, Object optionList) {
        super(type, optionList);
    }

    public TreeNode getTarget() {
        return target;
    }

    public void setTarget(TreeNode tl) {
        target = tl;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        if (!(o instanceof ChildNode)) return false;

        boolean childEquality = false;
        ChildNode r = (ChildNode) o;
        // Targets match when both are null or target.equals agrees; a null target against a
        // non-null one stays false.
        if (target != null) {
            childEquality = target.equals(r.target);
        } else if (r.target == null) {
            childEquality = true;
        }
        return childEquality;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (target == null ? 0 : target.hashCode());
        return result;
    }

}
