package base.shared.rx

import at.upstream.util.Resource
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable

/**
 * The stream as resources: loading first, then each value as success; an error ends it as an
 * error resource (like at.upstream.core.common.singleToResource for the other Resource type).
 */
fun <T : Any> Flowable<T>.convert(): Observable<Resource<T>> =
    toObservable()
        .map { Resource.success(it) }
        .startWithItem(Resource.loading<T>())
        .onErrorReturn { Resource.error<T>(it) }
