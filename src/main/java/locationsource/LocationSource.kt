package locationsource

import location.Coordinate
import kotlinx.coroutines.flow.Flow

/**
 * The device's own position: asks the user to turn on location settings and delivers location
 * updates (the caller holds the location permission).
 */
interface LocationSource {
    suspend fun enableLocationSettings()

    fun getLocationFlow(): Flow<Coordinate>
}
