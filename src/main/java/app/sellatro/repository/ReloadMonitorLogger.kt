/*
 * Logs the given point's name and returns that point unchanged, ignoring the second argument.
 */
package app.sellatro.repository

import app.poi.MapPoi
import timber.log.Timber

class ReloadMonitorLogger {
    suspend operator fun invoke(
        first: MapPoi?,
        second: Any?
    ): MapPoi? {
        Timber.d("RELOAD MONITOR ${first?.name}")
        return first
    }
}
