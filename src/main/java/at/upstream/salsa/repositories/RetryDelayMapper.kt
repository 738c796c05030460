package at.upstream.salsa.repositories

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * Only an HttpException carrying this exact code is retried; every other failure ends the stream.
 */
class RetryDelayMapper(private val status: Int) : Function<Throwable, Publisher<out Long>> {

    // Waits one second before a retry when the HTTP status matches; any other error is passed on.
    override fun apply(t: Throwable) = if (t is HttpException && t.code() == status)
        /**
         * There is no retry count, so each matching failure waits one more second and retries
         * again.
         */
        Flowable.timer(1L, TimeUnit.SECONDS)
    else
        Flowable.error<Long>(t)
}
