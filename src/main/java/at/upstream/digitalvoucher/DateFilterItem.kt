/*
 * Shows the sort choice as a lazy-list item. It gives SortingSection a map from two sort options
 * to their labels, the view model's current option and a callback that stores the new choice.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

class DateFilterItem(
    private val viewModel: FilterViewModel,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.Content() {
        SortingSection(
            title = stringResource(R.string.E),
            sortingOptions = mapOf(
                FilterViewModel.SortOption.visibleFrom to stringResource(R.string.G),
                FilterViewModel.SortOption.expiration to stringResource(R.string.F)
            ),
            changeSorting = {
                viewModel.selectSortOption(it)
            },
            sortBy = viewModel.sortOption.value,
            collapsedState = expanded
        )
    }

}
