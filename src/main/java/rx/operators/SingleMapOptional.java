/*
 * Turns a Single into a Maybe by passing its success value through a mapper that returns an
 * Optional. Subscribing wraps the downstream MaybeObserver in MapOptionalObserver and subscribes
 * that wrapper to the source Single. The wrapper stores the upstream Disposable, hands itself
 * downstream as the Disposable, and passes errors straight through. On success it emits the
 * Optional's content, or completes if the Optional is empty. A mapper that throws or returns null
 * leads to onError instead.
 */
package rx.operators;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;
import java.util.Optional;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * Maps the success value of a Single to an Optional and emits its content,
 * or completes when the Optional is empty.
 */
public final class SingleMapOptional<T, R> extends Maybe<R> {
    public final Single<T> source;
    public final Function<? super T, Optional<? extends R>> mapper;

    public SingleMapOptional(Single<T> source, Function<? super T, Optional<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        source.subscribe(new MapOptionalObserver<>(observer, mapper));
    }

    public static final class MapOptionalObserver<T, R> implements SingleObserver<T>, Disposable {
        public final MaybeObserver<? super R> downstream;
        public final Function<? super T, Optional<? extends R>> mapper;
        /**
         * Stays null until onSubscribe accepts one, and becomes DISPOSED once dispose runs.
         */
        public Disposable disposable;

        public MapOptionalObserver(MaybeObserver<? super R> downstream,
                                   Function<? super T, Optional<? extends R>> mapper) {

            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts d only if no Disposable is stored yet; otherwise d is refused and
            // downstream is not notified again.
            if (DisposableHelper.validate(disposable, d)) {
                this.disposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            Disposable d = disposable;
            // The field is set to DISPOSED before upstream is disposed, so isDisposed reports true
            // from then on.
            disposable = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            Optional<? extends R> apply;
            try {
                apply = Objects.requireNonNull(
                        mapper.apply(value),
                        "The mapper returned a null item"
                );
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other error goes to onError, and the method
                // returns without emitting a value.
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            // For example, Optional.of("a") leads to onSuccess("a"), while Optional.empty() leads
            // to onComplete.
            if (apply.isPresent()) {
                downstream.onSuccess(apply.get());
            } else {
                downstream.onComplete();
            }

        }
    }
}
