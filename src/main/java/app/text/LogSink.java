/*
 * Listener contract for log output at a given level, plus setters for timestamp, sequence and
 * handle values and a byte-writing callback.
 */
package app.text;

public interface LogSink extends SSLEventListener {
  public void fireLog(int level, String message, String description);
  public void logInfo(int level, String message);
  public void logEvent(int level, String message);
  public void logError(int level, String message);
  public void setTimestamp(long time);
  public void setSequence(long sequenceNumber);
  public void setHandle(long time);
  public void writeBytes(long length, byte[] data, int offset, int length2);
}
