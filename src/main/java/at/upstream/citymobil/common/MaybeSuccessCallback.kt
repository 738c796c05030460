package at.upstream.citymobil.common

import io.reactivex.rxjava3.core.MaybeEmitter

/**
 * Forwards a task's success result to the Maybe emitter; a null result completes it empty
 */
class MaybeSuccessCallback<T : Any>(private val emitter: MaybeEmitter<T>) :
    (T?) -> Unit {
    override fun invoke(result: T?) {
        // RxJava does not accept null items, so a null result cannot be passed to onSuccess.
        if (result != null) {
            emitter.onSuccess(result)
        } else {
            emitter.onComplete()
        }
    }
}
