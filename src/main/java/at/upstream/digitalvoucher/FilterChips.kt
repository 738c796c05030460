/*
 * Draws the voucher filter's category chips and the labels of its select-all buttons.
 * CategoryChipsContent pairs each category with the checked flag at the same index and hands the
 * tapped chip's category to the caller. The caller owns the flags and decides what a tap changes.
 * The toggle labels read the same kind of flag list.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import at.upstream.digitalvoucher.response.Category

/** One chip per category, checked as [checkedState] says (same index); a tap reports its category. */
@Composable
internal fun CategoryChipsContent(
    categories: List<Category>,
    checkedState: List<Boolean>,
    addOrRemoveFilteredCategory: (Category) -> Unit,
) {
    categories.forEachIndexed { i, category ->
        val selected = checkedState.getOrElse(i) { false }
        FilterChip(
            selected = selected,
            onClick = { addOrRemoveFilteredCategory(category) },
            label = { Text(text = category.name) },
            leadingIcon = if (selected) {
                { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
            } else {
                // Unchecked chips get no leading icon at all, so their label is not indented.
                null
            },
        )
        // The spacer follows every chip, the last one included.
        Spacer(Modifier.width(8.dp))
    }
}

/** The categories' select-all button: "none" once every category is chosen, else "all". */
@Composable
internal fun ToggleAllLabel(selectedCategories: List<Boolean>) {
    // all is true on an empty list, so the button shows select-none before any category has
    // loaded.
    Text(stringResource(if (selectedCategories.all { it }) R.string.voucher_filter_select_none else R.string.voucher_filter_select_all))
}

/** The zip codes' select-all button, as [ToggleAllLabel]. */
@Composable
internal fun ZipCodeToggleAllLabel(selectedZipCodes: List<Boolean>) {
    // For example, flags [true, false] show select-all and [true, true] show select-none.
    Text(stringResource(if (selectedZipCodes.all { it }) R.string.voucher_filter_select_none else R.string.voucher_filter_select_all))
}
