/*
 * Wraps the accessibility filter as a lazy-list item that gives AccessibilitySection the shared
 * expanded flag and the view model's accessibilityEnabled value, and routes its toggle back to the
 * view model.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

class BooleanFilterItem(
    private val expanded: MutableState<Boolean>,
    private val viewModel: FilterViewModel
) {

    @Composable
    fun LazyItemScope.Content() {
        // The toggle callback takes no argument and always calls resetAccessibility.
        AccessibilitySection(
            title = stringResource(R.string.y),
            accessibilityFilters = listOf(stringResource(R.string.I)),
            collapsedState = expanded,
            isWheelchairAccessible = viewModel.accessibilityEnabled.value,
            activateOrDeactivateWheelchairAccessible = {
                viewModel.resetAccessibility()
            }
        )
    }

}
