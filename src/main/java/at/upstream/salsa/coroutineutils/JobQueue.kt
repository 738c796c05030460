package at.upstream.salsa.coroutineutils

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * It makes sure that any actions enqueued will be executed sequentially.
 * It also stores a CompletableDeferred that is completed once every
 * enqueued job has been executed.
 */
class JobQueue(dispatchers: DispatcherProvider) {
    /**
     * Rendezvous channel: send suspends until the consumer takes the job, so jobs run one at a
     * time in send order.
     */
    private val queue = Channel<suspend () -> Unit>()
    private val pendingCount = AtomicInteger(0)
    private var job = CompletableDeferred<Unit>()

    init {
        // Nothing is pending at construction, so the deferred starts completed.
        if (pendingCount.get() == 0)
            job.complete(Unit)

        CoroutineScope(dispatchers.getDefault()).launch {
            for (f in queue) {
                try {
                    f()
                } catch (e: Exception) {
                    // A failing job must not stop the jobs queued after it.
                }
                if (pendingCount.decrementAndGet() == 0)
                    job.complete(Unit)
            }
        }
    }

    suspend fun enqueue(job: suspend () -> Unit) {
        // A completed deferred is replaced so the next batch waits on a fresh, incomplete one.
        if(this.job.isCompleted)
            this.job = CompletableDeferred()

        pendingCount.incrementAndGet()
        queue.send(job)
    }
}
