/*
 * Extends SSLEventListener with callbacks for warnings, errors, notices, named records, byte
 * chunks flagged as last, and completion.
 */
package app.text;

public interface EventSink extends SSLEventListener {
  void onWarning(int code, String message);
  
  void onFinish();
  
  void onError(int code, String message);
  
  void onRecord(String name, int code, String value);
  
  void onBytes(byte[] data, boolean last);
  
  void onNotice(int code, String message);
}
