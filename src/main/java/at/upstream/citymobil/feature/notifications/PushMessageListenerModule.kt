package at.upstream.citymobil.feature.notifications

import app.messaging.PushMessageListener
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.Multibinds

/**
 * The receivers PushService hands each push and new token to. Nothing registers one (@IntoSet)
 * yet, so the set PushService injects may be empty.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class PushMessageListenerModule {
    @Multibinds
    abstract fun pushMessageListeners(): Set<PushMessageListener>
}
