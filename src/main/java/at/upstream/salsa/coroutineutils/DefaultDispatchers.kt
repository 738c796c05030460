/*
 * Supplies the kotlinx Default dispatcher for background work and Main for the UI thread through
 * DispatcherProvider, injectable without arguments.
 */
package at.upstream.salsa.coroutineutils

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class DefaultDispatchers @Inject constructor() : DispatcherProvider {
    override fun getDefault(): CoroutineDispatcher = Dispatchers.Default

    override fun getMain(): MainCoroutineDispatcher = Dispatchers.Main
}
