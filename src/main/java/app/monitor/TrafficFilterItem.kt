package app.monitor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import at.upstream.citymobil.config.ConfigParams
import map.FilterOptions

/** List item showing the monitor's empty or error state for the given filters. */
internal class TrafficFilterItem(
    private val filters: Set<FilterOptions>,
    private val showEmpty: Boolean,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Set equality: only an exact match with vaoStations passes true; a subset or superset
        // passes false.
        monitorEmptyOrError(filters == ConfigParams.vaoStations, showEmpty)
    }
}
