/*
 * Signals that arrive while another thread is delivering to actual are queued as NotificationLite
 * entries instead of calling actual concurrently. The thread that sets emitting under the lock
 * delivers its own signal directly, then drainLoop replays whatever other threads queued in the
 * meantime. done is read without the lock as a fast path and rechecked inside it. request and
 * cancel bypass all of this and go straight to upstream.
 */
package rx.serialized;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

import io.reactivex.rxjava3.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.rxjava3.internal.util.NotificationLite;

/**
 * Serializes access to the Subscriber's onXXX methods so that the wrapped Observer
 * doesn't need to worry about concurrent notification calls.
 *
 * @param <T> the value type
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {

    public final Subscriber<? super T> actual;

    public final boolean delayError;

    public Subscription upstream;

    /**
     * Signals held back while another call is emitting; created lazily with capacity 4 and
     * accessed only under the lock.
     */
    public AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Volatile so the unlocked fast-path checks see a terminal state set under the lock by another
     * thread.
     */
    public volatile boolean done;

    /**
     * True while one thread owns delivery to actual; read and written only under the lock.
     */
    public boolean emitting;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    public SerializedSubscriber(Subscriber<? super T> actual, boolean delayError) {
        this.actual = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // validate rejects a second or null subscription, so actual gets onSubscribe once, with
        // this wrapper as its Subscription.
        if (SubscriptionHelper.validate(this.upstream, subscription)) {
            this.upstream = subscription;

            actual.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value breaks the protocol: upstream is cancelled and the failure goes through
        // onError so it is serialized like any other signal; this requires onSubscribe to have
        // run.
        if (t == null) {
            this.upstream.cancel();
            onError(ExceptionHelper.createNullPointerException("onNext called with a null value."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));

                return;
            }
            emitting = true;
        }

        // Delivered outside the lock so a slow consumer does not block producers, which queue
        // instead for drainLoop to replay.
        actual.onNext(t);

        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }

        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else {
                if (emitting) {
                    done = true;
                    AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new AppendOnlyLinkedArrayList<Object>(4);
                        queue = q;
                    }
                    Object nl = NotificationLite.error(t);
                    // With delayError the error waits behind queued values; otherwise setFirst
                    // overwrites the first queued slot, and because replay stops at a terminal
                    // entry, the values behind it are not delivered.
                    if (delayError) {
                        q.add(nl);
                    } else {
                        q.setFirst(nl);
                    }
                    return;
                }
                done = true;
                emitting = true;
                reportError = false;
            }
        }

        // Reached when the sequence was already finished; the error then goes to the global
        // RxJavaPlugins handler instead of actual.
        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            actual.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> q = queue;
                if (q == null) {
                    q = new AppendOnlyLinkedArrayList<Object>(4);
                    queue = q;
                }
                // The thread currently emitting replays this completion when it drains.
                q.add(NotificationLite.complete());
                return;
            }
            done = true;
            emitting = true;
        }

        actual.onComplete();
    }

    public void drainLoop() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                // The whole batch is taken and queue cleared under the lock, so producers fill a
                // fresh list while this one is replayed outside it.
                q = queue;
                if (q == null) {
                    // emitting is cleared only when nothing is queued, under the same lock
                    // producers use, so no signal is left stranded.
                    emitting = false;
                    return;
                }
                queue = null;
            }


            // accept returns true after replaying an error or completion; the loop then exits with
            // emitting still true, so nothing reaches actual after that terminal signal.
            if (q.accept(actual)) {
                break;
            }
        }
    }

    @Override
    public void request(long n) {
        // Requires onSubscribe to have run; the amount goes straight upstream without
        // serialization.
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }
}
