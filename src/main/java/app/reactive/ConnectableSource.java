/*
 * Base for an Observable whose upstream starts only when connected. Subclasses implement
 * connectTo, which must start the source and hand its Disposable to the consumer, and reset.
 * connect collects that Disposable, while autoConnect and refCount wrap the source so that
 * connecting follows its subscribers.
 */
package app.reactive;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

import io.reactivex.rxjava3.internal.operators.observable.ObservableAutoConnect;
import io.reactivex.rxjava3.internal.operators.observable.ObservableRefCount;

import io.reactivex.rxjava3.internal.util.ConnectConsumer;

public abstract class ConnectableSource<T> extends Observable<T> {
    public Observable<T> autoConnect() {
        return autoConnectWithCount(1);
    }

    public Observable<T> autoConnectWithCount(int i) {
        return autoConnectWithConsumer(i, Functions.emptyConsumer());
    }

    public Observable<T> autoConnectWithConsumer(int i, Consumer<? super Disposable> subscription) {
        Objects.requireNonNull(subscription, "connection is null");
        // A count of zero or less connects at once and returns this source itself instead of
        // waiting for subscribers.
        if (i <= 0) {
            connectTo(subscription);
            return RxJavaPlugins.onAssembly(this);
        }
        // Otherwise the wrapper connects once that many observers have subscribed and passes the
        // connection to subscription.
        return RxJavaPlugins.onAssembly(new ObservableAutoConnect<>(this, i, subscription));
    }

    public final Disposable connect() {
        ConnectConsumer connectionHolder = new ConnectConsumer();
        connectTo(connectionHolder);
        // This holds the connection only if connectTo called the consumer before returning;
        // otherwise it is still null.
        return connectionHolder.disposable;
    }

    public abstract void connectTo(Consumer<? super Disposable> consumer);

    public Observable<T> refCount() {
        return RxJavaPlugins.onAssembly(new ObservableRefCount<>(this));
    }

    public abstract void reset();
}
