/*
 * Fits retryWhen: each upstream error goes through RetryDelayMapper, so errors with the given HTTP
 * status retry after one second, others terminate.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

class RetryOnStatusMapper(private val status: Int) : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(t: Flowable<Throwable>) = t.flatMap(RetryDelayMapper(status))
}
