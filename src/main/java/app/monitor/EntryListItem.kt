package app.monitor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.poi.RouteItem

/** Group title item for one entry of the monitor list. */
internal class EntryListItem(
    private val entry: Map.Entry<String, List<RouteItem>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        itemGroupTitle(entry)
    }
}
