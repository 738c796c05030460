/*
 * Entry point through which an observer subscribes to a stream of T values.
 */
package rx.reactivestreams;

public interface ReactiveSource<T> {

    void subscribe(ReactiveObserver<? super T> subscriber);

}
