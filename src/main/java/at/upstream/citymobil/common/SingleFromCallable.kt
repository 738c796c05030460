package at.upstream.citymobil.common

import gf.l_2
import gf.n_2
import hf.c
import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.Callable

class SingleFromCallable<T>(private val callable: () -> T) : l_2<T>(), Callable<T> {
    /**
     * Calling directly skips the disposal checks and error routing in y.
     */
    override fun call(): T =
        callable.invoke()

    override fun y(observer: n_2<in T>) {
        val d = c.f()
        observer.a(d)
        // Disposal is checked before the call, after a failure and before delivery, so a disposed
        // observer gets nothing.
        if (!d.isDisposed) {
            val v: T = try {
                callable()
            } catch (ex: Throwable) {
                Exceptions.b(ex)
                if (!d.isDisposed) {
                    observer.onError(ex)
                }
                return
            }

            if (!d.isDisposed) {
                // A null result completes without a value instead of failing.
                if (v == null) {
                    observer.onComplete()
                } else {
                    observer.onSuccess(v)
                }
            }
        }
    }
}
