/*
 * Holds one shared composable lambda that draws the link icon with a null content description, so
 * it is treated as decorative.
 */
package app.monitor

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import at.wienerlinien.wienmobillab.R

object ComposableSingletons {
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_link),
            contentDescription = null,
        )
    }
}
