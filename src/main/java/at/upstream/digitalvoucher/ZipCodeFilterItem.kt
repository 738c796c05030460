/*
 * Adapts the district filter for a lazy list by giving DistrictSection the view model's zip codes
 * and selection list, the shared expanded flag, and callbacks for one zip code or all of them.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import at.upstream.digitalvoucher.response.ZipCode

class ZipCodeFilterItem(
    private val viewModel: FilterViewModel,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.Content() {
        // A single zip-code toggle goes to selectZipCode and the all-codes action goes to
        // resetZipCode. checkedStateList is the view model's selectedZipCodes object itself.
        DistrictSection(
            title = stringResource(R.string.C),
            zipCodes = viewModel.zipCodes.value,
            checkedStateList = viewModel.selectedZipCodes,
            addOrRemoveFilteredZipCode = { zipCode: ZipCode ->
                viewModel.selectZipCode(zipCode)
            },
            removeOrAddAllZipcodes = {
                viewModel.resetZipCode()
            },
            collapsedState = expanded
        )
    }
}
