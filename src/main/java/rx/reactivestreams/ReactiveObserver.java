/*
 * Callbacks for a source to deliver its subscription, items, errors and completion.
 */
package rx.reactivestreams;

public interface ReactiveObserver<T> {

    void onSubscribe(ReactiveSubscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();

}
