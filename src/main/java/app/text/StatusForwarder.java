/*
 * Passes each report to the listener when one is set, prefixing the message with a decoded string.
 */
package app.text;

public class StatusForwarder extends Reporter2 {
    public Listener listener;

    @Override
    public void report(int statusCode, String message, String description) {
        // Copying the field once means the null check and the call use the same reference, even if
        // the field changes meanwhile.
        Listener l = listener;
        if (l != null) {
            l.onStatus(statusCode, StringDecoder.decode("",
                    0, 11, 100) + message,
                    StringDecoder.decode("",
                    11, 8, 3));
        }
    }
}
