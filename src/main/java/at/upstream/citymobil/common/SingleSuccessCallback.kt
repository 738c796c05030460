package at.upstream.citymobil.common

import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Forwards a task's success result to the Single emitter
 */
class SingleSuccessCallback<T : Any>(private val emitter: SingleEmitter<T>) : (T) -> Unit {
    /**
     * The result is passed on unchecked. RxJava signals a null result as a NullPointerException
     * error.
     */
    override fun invoke(result: T) {
        emitter.onSuccess(result)
    }
}
