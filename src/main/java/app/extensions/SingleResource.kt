/*
 * Emits an empty resource, then the Single's value or its error, each as a resource.
 */
package app.extensions

import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable

fun <T : Any> Single<T>.toResourceObservable(): Observable<Resource<T>> {
  return this
    .toObservable()
    .mapToResource()
}
