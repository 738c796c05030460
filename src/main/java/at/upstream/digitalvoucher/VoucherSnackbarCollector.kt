package at.upstream.digitalvoucher

import android.content.Context

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Collects and displays messages from VoucherDetailsViewModel in a Snackbar
internal class VoucherSnackbarCollector<T>(
    private val scope: CoroutineScope,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<T> {

    // Shows a Snackbar with a message when called
    suspend fun showMessage(messageRes: Int) {
        // Launching returns at once, so emit never waits for the snackbar to be dismissed; the
        // host state queues overlapping snackbars.
        scope.launch {
            snackbarHostState.showSnackbar(
                message = context.getString(messageRes),
                withDismissAction = true,
                duration = SnackbarDuration.Short,
            )
        }
    }

    // Receives a value from the flow (should be an Int resource ID)
    override suspend fun emit(value: T) {
        // Any value that is not an Int throws ClassCastException here.
        showMessage(value as Int)
    }
}
