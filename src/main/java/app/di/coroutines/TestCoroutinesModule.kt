package app.di.coroutines

import androidx.compose.runtime.internal.StabilityInferred

import at.upstream.core.testing.coroutines.DefaultDispatcherProvider
import at.upstream.core.testing.coroutines.DispatcherProvider

@StabilityInferred(parameters = 1)
class TestCoroutinesModule {
    /**
     * A new DefaultDispatcherProvider is created on every call, so no instance is shared.
     */
    fun provideTestCoroutines(): DispatcherProvider = DefaultDispatcherProvider()
}
