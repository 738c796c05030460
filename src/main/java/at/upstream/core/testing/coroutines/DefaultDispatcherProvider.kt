/*
 * Implements DispatcherProvider by returning the coroutines library's Dispatchers.IO from io().
 */
package at.upstream.core.testing.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
