/*
 * Abstract base that holds an array of SpongeParams children and a depth.
 */
package app.text;

public abstract class TreeNode {

	public SpongeParams[] children;
	public int depth;

}
