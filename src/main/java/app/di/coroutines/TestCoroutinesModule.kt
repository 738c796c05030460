/*
 * Binds DispatcherProvider to DefaultDispatcherProvider in the singleton component; with no scope
 * annotation, each injection receives a fresh instance.
 */
package app.di.coroutines


import at.upstream.core.testing.coroutines.DefaultDispatcherProvider
import at.upstream.core.testing.coroutines.DispatcherProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class TestCoroutinesModule {
    @Provides
    fun provideTestCoroutines(): DispatcherProvider = DefaultDispatcherProvider()
}
