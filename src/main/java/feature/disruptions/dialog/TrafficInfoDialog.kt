/*
 * Shows one traffic disruption as a themed alert dialog with an icon, a title, HTML-rendered
 * details and an optional reason. All values are read from info once per composition before the
 * dialog is built. Tapping Ok and dismissing do the same thing: they hide the dialog locally, then
 * call onConfirm.
 */
package feature.disruptions.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import at.upstream.citymobil.common.TrafficInfoUtil
import app.ui.components.HtmlText
import theme.AppTheme
import trafficinfo.TrafficInfo2

@Composable
fun TrafficInfoDialog(
    info: TrafficInfo2,
    onConfirm: () -> Unit,
) {
    val context = LocalContext.current
    val iconRes = TrafficInfoUtil.iconRes(info.model())
    // The title comes from the first source that is not null: the util's title, then the detail's
    // status, then fallbackTitle. If all three are null, orEmpty gives Text a non-null string.
    val title = TrafficInfoUtil.title(context, info.model())
        ?: info.detail()?.attributes?.status
        ?: info.fallbackTitle().orEmpty()
    val details = info.details().orEmpty()
    val reason = info.detail()?.attributes?.reason

    AppTheme {
        Surface {
            // Hidden once the dialog is confirmed or dismissed.
            var visible by remember { mutableStateOf(true) }
            // Nothing here ever sets visible back to true, so once closed the dialog stays closed
            // while this composable remains in composition.
            if (visible) {
                AlertDialog(
                    onDismissRequest = remember(onConfirm) {
                        {
                            // Clearing visible first closes the dialog even if the caller keeps
                            // this composable on screen after onConfirm runs.
                            visible = false
                            onConfirm()
                        }
                    },
                    confirmButton = {
                        TextButton(
                            onClick = remember(onConfirm) {
                                {
                                    visible = false
                                    onConfirm()
                                }
                            },
                            enabled = true,
                        ) {
                            Text("Ok")
                        }
                    },
                    icon = {
                        Image(painterResource(iconRes), contentDescription = null)
                    },
                    title = {
                        Text(title)
                    },
                    text = {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // When info has no details, orEmpty at the top turns the null into an
                            // empty text.
                            HtmlText(details, modifier = Modifier)
                            // The spacer and the reason both appear only when a reason exists,
                            // including the case where detail itself is null.
                            if (reason != null) {
                                Spacer(Modifier.height(8.dp))
                                HtmlText(
                                    reason,
                                    style = MaterialTheme.typography.bodyMedium,
                                    modifier = Modifier,
                                )
                            }
                        }
                    },
                )
            }
        }
    }
}
