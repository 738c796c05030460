package app.reactive;

import functional.ValueAction;
import rx.Observable;
import disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

import operators.ObservableAutoConnect;
import operators.ObservableRefCount;

import observers.ConnectionHolder;

public abstract class ConnectableSource<T> extends Observable<T> {
    /**
     * Same as a count of one.
     */
    public Observable<T> autoConnect() {
        return autoConnectWithCount(1);
    }

    public Observable<T> autoConnectWithCount(int i) {
        return autoConnectWithConsumer(i, Functions.d());
    }

    public Observable<T> autoConnectWithConsumer(int i, ValueAction<? super Disposable> subscription) {
        Objects.requireNonNull(subscription, "connection is null");
        // A count of zero or less calls connectTo right away with the given consumer, before any
        // subscriber arrives.
        if (i <= 0) {
            connectTo(subscription);
            return RxJavaPlugins.q(this);
        }
        return RxJavaPlugins.o(new ObservableAutoConnect<>(this, i, subscription));
    }

    public final Disposable connect() {
        ConnectionHolder connectionHolder = new ConnectionHolder();
        // The disposable is read as soon as connectTo returns, so it is set only if connectTo
        // hands it to the holder before returning.
        connectTo(connectionHolder);
        return connectionHolder.disposable;
    }

    public abstract void connectTo(ValueAction<? super Disposable> consumer);

    public Observable<T> refCount() {
        return RxJavaPlugins.o(new ObservableRefCount<>(this));
    }

    public abstract void reset();
}
