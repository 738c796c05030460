package at.upstream.salsa.repositories

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class RetryOnStatusMapper(private val status: Int) : Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Used with retryWhen: each error becomes a delayed retry or ends the stream with that error.
     */
    override fun apply(t: Flowable<Throwable>) = t.flatMap(RetryDelayMapper(status))
}
