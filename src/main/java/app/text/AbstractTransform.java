/*
 * An abstract TreeNode subclass that adds no members of its own.
 */
package app.text;

public abstract class AbstractTransform extends TreeNode {
}
