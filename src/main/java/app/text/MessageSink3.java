/*
 * Logging sink with a level-based log call, one call per severity, and flush and close.
 */
package app.text;

public interface MessageSink3 {
    void close();

    void flush();

    void log(int debugLevel, String message);

    void logDebug(String message);

    void logError(String message);

    void logInfo(String message);

    void logWarning(String message);
}
