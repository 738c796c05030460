/*
 * Holds a string resource id and shows it as a header row in a lazy list through RouteLabel.
 */
package app.route.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

data class RouteListObstructedHeaderItem(
    @StringRes val label: Int,
) {

    @Composable
    fun LazyItemScope.Content() {
        RouteLabel(label)
    }
}
