/*
 * Adapts the category filter for a lazy list by giving CategorySection the view model's categories
 * and selection list, the shared expanded flag, and callbacks for one category or all of them.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import at.upstream.digitalvoucher.response.Category

class CategoryFilterItem(
    private val viewModel: FilterViewModel,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.Content() {
        // A single category click goes to selectCategory and the all-categories action goes to
        // resetCategory. checkedStateList is the view model's selectedCategories object itself, so
        // the section reads the same selection the view model updates.
        CategorySection(
            title = stringResource(R.string.B),
            categories = viewModel.categories.value,
            checkedStateList = viewModel.selectedCategories,
            addOrRemoveFilteredCategory = { category: Category ->
                viewModel.selectCategory(category)
            },
            removeOrAddAllCategories = {
                viewModel.resetCategory()
            },
            collapsedState = expanded
        )
    }

}
