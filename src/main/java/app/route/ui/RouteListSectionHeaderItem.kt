/*
 * Holds a string resource id and shows it through RouteLabel as a section header row in a lazy
 * list.
 */
package app.route.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

data class RouteListSectionHeaderItem(
    @StringRes private val label: Int,
) {

    @Composable
    fun LazyItemScope.Content() {
        RouteLabel(label)
    }
}
