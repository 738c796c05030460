/*
 * Chooses what the list's trailing button shows: a small spinner while the resource loads,
 * otherwise show-less or show-more text depending on count versus limit.
 */
package app.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.poi.RouteItem
import at.upstream.core.common.Resource
import at.wienerlinien.wienmobillab.R

/** Content of the "show more / show less" button at the end of the list. */
internal class ShowMoreButtonContent(
    private val resource: Resource<Map<String, List<RouteItem>>>,
    private val count: Int,
    private val limit: Int,
) {
    @Composable
    fun RowScope.Content() {
        // Loading is checked first, so the spinner shows even when count has reached limit.
        if (resource.isLoading()) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 1.dp,
            )
        } else if (count >= limit) {
            // Equality already counts as reached: with limit 10, count 10 shows show-less and
            // count 9 shows show-more.
            Text(text = stringResource(R.string.global_button_show_less))
        } else {
            Text(text = stringResource(R.string.global_button_show_more))
        }
    }
}
