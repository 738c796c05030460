/*
 * An abstract subclass of TreeNode that adds no members, so it only gives channel types a common
 * base type.
 */
package app.text;

public abstract class AbstractChannel extends TreeNode {
	
}
