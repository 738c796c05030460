/*
 * Exposes the Hilt-provided set of Timber trees through an early entry point, so BaseApp can plant
 * them while the app is starting.
 */
package at.upstream.citymobil

import dagger.hilt.InstallIn
import dagger.hilt.android.EarlyEntryPoint
import dagger.hilt.components.SingletonComponent
import timber.log.Timber

@EarlyEntryPoint
@InstallIn(SingletonComponent::class)
interface TimberTreeProvider {

    fun getTrees(): Set<Timber.Tree>

}
