/*
 * Logging sink contract with log, warn, error, info, debug and trace calls; some overloads take a
 * tag, an error code and a flag for appending detail.
 */
package app.text;

public interface MessageSink
{
    void log(String msg);
    void log(String tag, String msg);
    void log(String tag, String msg, String errorCode, boolean appendDetail);

    void warn(String msg);
    void error(String msg);
    void info(String msg);
    void debug(int level, String msg);
    void debug(String msg);
    void debug(String tagMsg, String msg);
    void debug(String tag, String msg, String errorCode, boolean appendDetail);
    void debug(String tag, String[] params);
    void trace(String msg);
}
