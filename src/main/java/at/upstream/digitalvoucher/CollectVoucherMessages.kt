/*
 * Shows view model messages as snackbars by collecting the messages flow into a collector that
 * treats each value as a string resource id.
 */
package at.upstream.digitalvoucher

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope

// Sets up a callback to collect and display voucher messages in a Snackbar
internal class CollectVoucherMessages(
    private val viewModel: VoucherDetailsViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each snackbar is launched in the constructor's scope, so collection continues while one
        // is shown.
        viewModel.messages.collect(
            VoucherSnackbarCollector<Int>(
                scope = this.scope,
                context = context,
                snackbarHostState = snackbarHostState,
            )
        )
    }
}
