/*
 * Pairs a camera event with the two filter selections in the nested shape the collectors consume.
 */
package app.sellatro.repository

import map.CameraEvent
import map.FilterOptions

internal class CellSelectionCombiner {
    suspend operator fun invoke(
        cell: CameraEvent,
        sets: Pair<Set<FilterOptions>, Set<FilterOptions>>
    ): Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>> = Pair(cell, sets)
}
