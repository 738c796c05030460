/*
 * Three callback hooks with empty bodies, so calling any does nothing.
 */
package callbacks;

public class EmptyCallbacks {
    public void onFirst() {
    }

    public void onSecond() {
    }

    public void onThird() {
    }
}
