/*
 * A checked exception that wraps a ChannelException, keeping its message and code; the cause
 * becomes the first non-ChannelException found in the cause chain, or null if there is none.
 */
package app.text;

public class CodedException extends Exception {
	public CodedException(ChannelException e) { super(e.getMessage(), unwrap(e)); this.code = e.getCode(); }

	public int getCode() { return(this.code); }
	public static Throwable unwrap(Throwable t) {
		while (t != null && t instanceof ChannelException) t = t.getCause();
		return(t);
	}
	public int code;
}
