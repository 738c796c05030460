/*
 * Callback contract for reporting error codes with messages, and for reporting progress values.
 */
package app.text;

public interface ErrorSink {
    void onError(int code, String message);

    void onProgress(long j, int i);
}
