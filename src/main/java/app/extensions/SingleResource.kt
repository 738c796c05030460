package app.extensions

import at.upstream.salsa.models.common.Resource
import io.reactivex.Single
import io.reactivex.Observable

/**
 * Emits empty first, then the wrapped value or an error, then completes.
 */
fun <T : Any> Single<T>.toResourceObservable(): Observable<Resource<T>> {
  return this
    .toObservable()
    .mapToResource()
}
