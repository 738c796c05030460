/*
 * Shows a Material 3 alert dialog inside a Surface that hides itself after an outside dismiss
 * request or a press on either button. Visibility is remembered state local to this composable, so
 * callers cannot reopen it except by removing it from composition and adding it back. The button
 * callbacks run after hiding; an outside dismiss request calls neither of them.
 */
@file:JvmName("UpstreamDialog2")

package at.upstream.core.ui

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource

@Composable
fun UpstreamDialog(
    content: @Composable () -> Unit,
    @StringRes title: Int? = null,
    @StringRes confirmLabel: Int? = null,
    @StringRes dismissLabel: Int? = null,
    showDismissButton: Boolean = true,
    onDismissAction: (() -> Unit)? = null,
    onConfirmAction: () -> Unit
) {
    Surface {
        // Starts true, so the dialog appears on first composition, and remember keeps the false
        // value across recompositions.
        var isVisible by remember { mutableStateOf(true) }
        if (isVisible) {
            AlertDialog(
                onDismissRequest = {
                    isVisible = false
                },
                confirmButton = {
                    TextButton(onClick = {
                        isVisible = false
                        onConfirmAction.invoke()
                    }) {
                        // A null confirmLabel falls back to R.string.confirm.
                        Text(text = stringResource(confirmLabel ?: R.string.confirm))
                    }
                },
                dismissButton = {
                    if (showDismissButton) {
                        // Only drawn when showDismissButton is true; onDismissAction may be null.
                        TextButton(
                            onClick = {
                                isVisible = false
                                onDismissAction?.invoke()

                            }
                        ) {
                            Text(text = stringResource(dismissLabel ?: R.string.dismiss))
                        }
                    }
                },
                title = {
                    if (title != null) {
                        // With a null title the slot stays empty.
                        Text(text = stringResource(title))
                    }
                },
                text = content
            )
        }
    }
}
