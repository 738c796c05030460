/*
 * Callback contract for log messages at a level, with tagged and warning variants.
 */
package app.text;

public interface LogListener
{

    public void log(int level, String message);

    void fireLog(int param, String tag, String msg);

    void logWarning(int param, String error);
}
