/*
 * Abstracts where callers get their IO dispatcher, so implementations can supply different
 * dispatchers.
 */
package at.upstream.core.testing.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides coroutine dispatchers.
 */
interface DispatcherProvider {
    fun io(): CoroutineDispatcher
}
