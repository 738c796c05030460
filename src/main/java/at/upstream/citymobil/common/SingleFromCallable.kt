/*
 * A Maybe that runs the callable anew on each subscription. It emits success with a non-null
 * result, completes on null and errors if the callable throws; call() runs the same callable
 * synchronously.
 */
package at.upstream.citymobil.common

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.Callable

class SingleFromCallable<T : Any>(private val callable: () -> T?) : Maybe<T>(), Callable<T?> {
    /**
     * Calling directly skips the disposal checks and error routing in subscribeActual.
     */
    override fun call(): T? =
        callable.invoke()

    override fun subscribeActual(observer: MaybeObserver<in T>) {
        val d = Disposable.empty()
        // onSubscribe comes first so the observer can dispose before the callable runs, and every
        // later step rechecks disposal so nothing is signalled after it.
        observer.onSubscribe(d)
        if (!d.isDisposed) {
            val v: T? = try {
                callable()
            } catch (ex: Throwable) {
                // Fatal errors such as VirtualMachineError are rethrown instead of being sent to
                // onError.
                Exceptions.throwIfFatal(ex)
                if (!d.isDisposed) {
                    observer.onError(ex)
                }
                return
            }

            if (!d.isDisposed) {
                if (v == null) {
                    observer.onComplete()
                } else {
                    observer.onSuccess(v)
                }
            }
        }
    }
}
