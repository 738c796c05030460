/*
 * Keeps two reusable composable lambdas. One shows the monitor loading item in a lazy list, and
 * the other shows the location detail error button text in a button row.
 */
package app.monitor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import at.wienerlinien.wienmobillab.R

object MonitorComposableSingletons {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        monitorLoading()
    }
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.sellatro_location_detail_error_button_text))
    }
}
