/*
 * A concrete subclass of CompositeCharsetProber with no members of its own.
 */
package app.text;

public class SessionBase  extends CompositeCharsetProber {
}
