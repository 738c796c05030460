/*
 * Shows a themed Compose alert dialog over an existing activity, asking the user to open settings
 * for location permission. The method reads the title and app name from resources first. It then
 * builds a ComposeView whose composition holds the dialog's visibility state and attaches that
 * view with addContentView, so the activity does not need to host Compose itself. The confirm
 * button hides the dialog and starts the intent from IntentUtil.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import at.wienerlinien.wienmobillab.R
import theme.AppTheme

object LocationUtil {

    /**
     * Each call adds a fresh ComposeView with its own visibility state, so calling it twice stacks
     * two dialogs.
     */
    fun showLocationPermissionDialog(activity: Activity) {
        val onSettingsClicked: () -> Unit = {
            IntentUtil.getSettingsIntent(activity).apply {
                // The new-task flag asks Android to start the settings screen as a new task
                // instead of within this activity's task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(this)
            }
        }
        // Both strings are read once here, outside composition. The title resource needs a format
        // placeholder because String.format below fills it with appName; a title without one shows
        // without the name.
        val appName = activity.getString(R.string.app_name)
        val title = activity.getString(R.string.location_permission_dialog_title)
        // The dialog is hosted in a ComposeView added on top of the activity's content
        val view = ComposeView(activity)
        view.setContent {
            AppTheme {
                Surface {
                    // Starts true so the dialog is visible on first composition. Each button and
                    // the dismiss request set it to false, which removes the AlertDialog from the
                    // tree.
                    var isDialogShown by remember { mutableStateOf(true) }
                    if (isDialogShown) {
                        AlertDialog(
                            onDismissRequest = { isDialogShown = false },
                            confirmButton = {
                                TextButton(
                                    onClick = {
                                        isDialogShown = false
                                        onSettingsClicked()
                                    },
                                    enabled = true,
                                    content = {
                                        Text(text = stringResource(R.string.location_permission_dialog_settings))
                                    }
                                )
                            },
                            dismissButton = {
                                TextButton(
                                    onClick = { isDialogShown = false },
                                    enabled = true,
                                    content = {
                                        Text(text = stringResource(R.string.location_permission_dialog_cancel))
                                    }
                                )
                            },
                            title = {
                                Text(
                                    text = String.format(title, appName)
                                )
                            },
                            text = {
                                Text(text = stringResource(R.string.location_permission_dialog_message))
                            }
                        )
                    }
                }
            }
        }
        // WRAP_CONTENT keeps the host view small; AlertDialog draws in its own window, so its size
        // does not depend on this view.
        activity.addContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }
}
