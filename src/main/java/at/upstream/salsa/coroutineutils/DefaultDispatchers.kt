package at.upstream.salsa.coroutineutils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Provider backed by the global kotlinx.coroutines Default and Main dispatchers.
 */
class DefaultDispatchers : DispatcherProvider {
    override fun getDefault(): CoroutineDispatcher = Dispatchers.Default

    override fun getMain(): MainCoroutineDispatcher = Dispatchers.Main
}
