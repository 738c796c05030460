/*
 * Lets callers obtain background and main dispatchers without naming them directly.
 */
package at.upstream.salsa.coroutineutils

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun getDefault(): CoroutineDispatcher
    fun getMain(): CoroutineDispatcher
}
