/*
 * Callback for errors reported either by line and column or by code and message.
 */
package app.text;

public interface ErrorListener
{

    void onError(long line, int column);

    void onError(int code, String err);
}
