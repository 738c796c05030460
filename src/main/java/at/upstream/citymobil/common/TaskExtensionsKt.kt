/*
 * Adapts a Play services Task into RxJava sources by adding cancel, success and failure listeners
 * each time the returned Maybe or Single is subscribed. A failure becomes onError in both. For
 * toMaybe, cancellation or a null result completes empty; for toSingle, cancellation becomes a
 * CancellationException error.
 */
package at.upstream.citymobil.common

import com.google.android.gms.tasks.Task

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import java.util.concurrent.CancellationException

fun <T : Any> Task<T>.toMaybe(): Maybe<T> {
    return Maybe.create { emitter ->
        addOnCanceledListener { emitter.onComplete() }
            .addOnSuccessListener(MaybeSuccessCallback(emitter)::invoke)
            .addOnFailureListener { emitter.onError(it) }
    }
}

fun <T : Any> Task<T>.toSingle(): Single<T> {
    return Single.create { emitter ->
        addOnCanceledListener { emitter.onError(CancellationException()) }
            .addOnSuccessListener(SingleSuccessCallback(emitter)::invoke)
            .addOnFailureListener { emitter.onError(it) }
    }
}
