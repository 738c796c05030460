/*
 * Callback interface for log messages by level and section, and for logging byte arrays with
 * context.
 */
package app.text;

public interface LogListener2 {

	public void fireLog(int level, String section, 
											String message);
	
	public void logBytes(byte []dat, String sector, 
						String message, String sub, int write, int offs);
	
	public void logBytesFlag(byte []dat, String sector, 
			String message, String sub, boolean write);
	
}
