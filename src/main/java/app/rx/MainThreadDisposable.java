/*
 * Disposable base class that runs the subclass's onDispose cleanup once, on the Android main
 * thread, no matter how many times dispose is called or from which thread.
 */
package app.rx;

import android.os.Looper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements Disposable {

    /**
     * Flips to true on the first dispose, and isDisposed reports it at once, even while onDispose
     * is still queued.
     */
    public final AtomicBoolean disposed = new AtomicBoolean();

    public abstract void onDispose();

    @Override
    public final void dispose() {
        if (disposed.compareAndSet(false, true)) {
            // onDispose runs at most once, always on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread, the cleanup is posted to the main-thread scheduler, so
                // dispose returns before onDispose has run.
                AndroidSchedulers.mainThread().scheduleDirect(this::onDispose);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }
}
