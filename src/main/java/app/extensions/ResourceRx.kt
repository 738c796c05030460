/*
 * Rx operators over Resource streams: mapToResource wraps raw values, scanResources carries the
 * last value forward, mapResourceData transforms the payload while keeping the resource kind, and
 * filterSuccess and unwrapData keep only successes.
 */
package app.extensions

import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType

typealias SuccessResource<T> = Resource.SuccessResource<T>

/**
 * Emits Resource.empty() first; an upstream error becomes a single Resource.error item, after
 * which the stream completes.
 */
fun <T : Any> Observable<T>.mapToResource() : Observable<Resource<T>> {
  return this.map { Resource.ofNullable(it) }
    .startWithItem(Resource.empty())
    .onErrorReturn { Resource.error(it) }
}

fun <T : Any> Observable<Resource<T>>.filterSuccess(): Observable<SuccessResource<T>> {
  return this.ofType<SuccessResource<T>>()
}

fun <T : Any> Observable<Resource<T>>.scanResources(): Observable<Resource<T>> {
  return scan { oldRes, newRes -> mergeResources(oldRes, newRes) }
}

/**
 * The newer resource's kind wins, but a null value is filled from the older one; for example, a
 * value of 5 followed by an error with no value yields an error carrying 5.
 */
private fun <T : Any> mergeResources(oldRes: Resource<T>, newRes: Resource<T>) = when (newRes) {
  is Resource.SuccessResource, is Resource.EmptyResource -> Resource.ofNullable(
    newRes.value ?: oldRes.value
  )
  is Resource.ErrorResource -> Resource.error(newRes.error, newRes.value ?: oldRes.value)
  is Resource.StaleResource -> Resource.stale(newRes.value ?: oldRes.value, newRes.error)
}

fun <T : Any, R : Any> Observable<Resource<T>>.mapResourceData(block: (T) -> R?)
  : Observable<Resource<R>> {
  return this.map {
    try {
      when (it) {
        is Resource.EmptyResource -> Resource.EmptyResource<R>()
        is SuccessResource -> block(it.value)?.let { mapped -> SuccessResource(mapped) }
          ?: Resource.EmptyResource<R>()
        is Resource.ErrorResource -> Resource.ErrorResource<R>(
          it.error,
          it.value?.let(block)
        )
        is Resource.StaleResource -> Resource.StaleResource(it.value?.let(block), it.error)
      }
    } catch (e: Exception) {
      // An exception thrown by the block becomes an error item instead of terminating the stream.
      Resource.ErrorResource<R>(e, null)
    }
  }
}

fun <T : Any> Observable<Resource<T>>.unwrapData() = this.filterSuccess().map { it.value }
