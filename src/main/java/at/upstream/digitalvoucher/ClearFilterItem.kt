/*
 * Renders a centred reset button as a lazy-list item, and a press of the button calls the view
 * model's clearFilters.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class ClearFilterItem(
    private val viewModel: FilterViewModel
) {

    @Composable
    fun LazyItemScope.Content() {
        // The row fills the item's width, centres its child and adds 16 dp above and below, so the
        // button sits in the middle of the item.
        Row(
            modifier = Modifier
                .padding(
                    vertical = 16.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // fillMaxWidth(0.8f) takes 80 percent of the row's width. For example, on a 360 dp
            // item the button is 288 dp wide and the centring leaves 36 dp on each side.
            OutlinedButton(
                onClick = {
                    viewModel.clearFilters()
                },
                modifier = Modifier.fillMaxWidth(0.8f),
            ) {
                Text(
                    text = stringResource(R.string.resetFiltersButtonLabel)
                )
            }
        }
    }

}
