package at.upstream.citymobil

import dagger.hilt.android.EarlyEntryPoint
import timber.log.Timber

/**
 * Exposes every Timber tree bound into the set for planting at startup.
 */
@EarlyEntryPoint
interface TimberTreeProvider {

    fun getTrees(): Set<Timber.Tree>

}
