/*
 * Reports a code together with either an elapsed time in milliseconds or a message.
 */
package app.text;

public interface Reporter {
  void report(long elapsedMillis, int code);

  void report(int code, String message);
}
