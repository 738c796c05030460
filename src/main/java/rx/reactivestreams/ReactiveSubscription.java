/*
 * Handle that lets an observer request n more items or cancel.
 */
package rx.reactivestreams;

public interface ReactiveSubscription {
    void request(long n);
    void cancel();
}
