/*
 * Forwards uncaught coroutine exceptions and every CoroutineContext operation to the shared
 * ExceptionCollector object, so an instance acts as that collector inside a context. Because the
 * key also comes from the collector, a context lookup by that key finds either one.
 */
package app.coroutines2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.test.internal.ExceptionCollector

/**
 * Exception handler that delegates all work to the shared [ExceptionCollector].
 */
class CollectingExceptionHandler : CoroutineExceptionHandler {

    private val collector = ExceptionCollector

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        collector.handleException(context, exception)
    }

    override val key: CoroutineContext.Key<*>
        get() = collector.key

    /**
     * Any instance equals every other instance and the collector itself, and hashCode below
     * returns the collector's hash so equal values hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CollectingExceptionHandler, is ExceptionCollector -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        return ExceptionCollector.hashCode()
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return collector.fold(initial, operation)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = collector[key]

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return collector.minusKey(key)
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return collector.plus(context)
    }
}
