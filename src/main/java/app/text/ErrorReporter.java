/*
 * Callback contract for reporting errors, keyed by code, source tag or file.
 */
package app.text;

public interface ErrorReporter {

    void report(int code, String msg);
    void report(String sourceTag, String errorContext);
    void report(String file, String msg, int code);
}
