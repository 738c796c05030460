package at.upstream.core.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import theme.AppTheme

object UpstreamDialog {

    /**
     * Shows a confirmation dialog using Jetpack Compose.
     *
     * @param activity The current Activity.
     * @param content Composable content of the Dialog.
     *
     * @param titleId Confirmation Dialog title String resource ID.
     * @param buttonConfirmId Confirmation Dialog Confirm button String resource ID.
     * @param buttonCancelId Confirmation Dialog Cancel button String resource ID.
     * @param isCancelable Whether the Dialog can be cancelled.
     * @param onDismissAction A callback called on Cancel button pressed.
     * @param onConfirmAction A callback called on Confirm button pressed.
     */
    fun show(
        activity: Activity,
        content: @Composable () -> Unit,
        @StringRes titleId: Int? = null,
        @StringRes buttonConfirmId: Int? = null,
        @StringRes buttonCancelId: Int? = null,
        isCancelable: Boolean = true,
        onDismissAction: (() -> Unit)? = null,
        onConfirmAction: () -> Unit,
    ) {
        // Each call creates a new ComposeView and adds it to the activity's content, so calling
        // twice adds two views.
        ComposeView(activity).apply {
            setContent {
                // Wrapped in AppTheme so the dialog content picks up the app's theme.
                AppTheme {
                    UpstreamDialog(
                        content,
                        titleId,
                        buttonConfirmId,
                        buttonCancelId,
                        isCancelable,
                        onDismissAction,
                        onConfirmAction,
                    )
                }
            }
            // Attached on top of the existing content with wrap-content size, not as a separate
            // window.
            activity.addContentView(
                this,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            )
        }
    }
}
