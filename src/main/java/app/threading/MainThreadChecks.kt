package app.threading

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

object MainThreadChecks {

    /**
     * Off the main thread the observer receives an already disposed [Disposable] and an error.
     *
     * @param observer The observer that gets subscribed.
     * @return Return `true` if its the main thread, `false` otherwise.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmStatic
    fun checkMainThread(observer: Observer<*>): Boolean {
        // A thread without a looper gets null from myLooper, so it also counts as off the main
        // thread.
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            // onSubscribe comes before onError so the observer sees the usual signal order.
            observer.onSubscribe(Disposable.disposed())
            observer.onError(
                IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().name
                )
            )

            return false
        }

        return true
    }
}
