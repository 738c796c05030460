/*
 * Provides one shared lazy-list item lambda that draws the monitor legend followed by a 128 dp
 * spacer, passing its item scope to a nested object.
 */
package app.monitor.binding

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.legend.MonitorLegend

object MonitorDetailSingletons {
    /**
     * Created once with the object, so every caller gets the same lambda instance.
     */
    val spacerItemContent: @Composable LazyItemScope.() -> Unit = {
        SpacerItemContent.renderSpacer(this)
    }

    object SpacerItemContent {
        @Composable
        fun renderSpacer(item: LazyItemScope) {
            with(item) {
                MonitorLegend()

                Spacer(Modifier.height(128.dp))
            }
        }
    }
}
