/*
 * Wraps Rx streams into an Observable of Resource states. The stream emits loading first, then a
 * success for each item. On failure it emits one error item and completes.
 */
package at.upstream.core.common

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

fun <T : Any> Flowable<T>.singleToResource(): Observable<Resource<T>> = toObservable().observableToResource()

fun <T : Any> Observable<T>.observableToResource(): Observable<Resource<T>> =
    map { Resource.success(it) }
        .startWithItem(Resource.loading<T>())
        .onErrorReturn { Resource.error<T>(it) }

fun <T : Any> Single<T>.maybeToResource(): Observable<Resource<T>> = toObservable().observableToResource()
