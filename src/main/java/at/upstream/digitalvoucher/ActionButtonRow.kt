/*
 * Shows one centered button for a lazy list item, and its action depends on the view model's load
 * state: after a successful load it confirms, and otherwise it retries. Both buttons use the same
 * width modifier and the same enabled flag from the view model, so only the click action and the
 * content style differ between them.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class ActionButtonRow(private val viewModel: VoucherDetailsViewModel) {

    @Composable
    fun ItemContent(itemScope: LazyItemScope) {
        // Both branches share this modifier, so either button takes 80% of the row width, and the
        // centered arrangement leaves equal margins on each side.
        val buttonModifier = Modifier.fillMaxWidth(0.8f)

        Row(modifier = Modifier
                .background(color = MaterialTheme.colorScheme.background)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {

            // Every load state other than SUCCESSFUL shows the retry button; itemScope is never
            // read.
            if (viewModel.loadState().value == VoucherDetailsViewModel.LoadState.SUCCESSFUL) {
                Button(modifier = buttonModifier,
                       enabled = viewModel.buttonEnabled().value,
                       onClick = { viewModel.confirm() },
                       content = ButtonStyles.ButtonStyle.confirmContent())

            } else {
                Button(modifier = buttonModifier,
                       enabled = viewModel.buttonEnabled().value,
                       onClick = { viewModel.retry() },
                       content = ButtonStyles.ButtonStyle.retryContent())
            }
        }
    }

}
