/*
 * Holds two composable lambdas as object properties, so each is created once and callers reuse the
 * same instances.
 */
package app.calrinix.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import at.upstream.salsa.resources.R

object CalriNixSingletons {
    /**
     * Button content slot that shows a label from a string resource.
     */
    val buttonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.r5),
        )
    }

    /**
     * A null content description marks this icon as decorative for accessibility services.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.M),
            contentDescription = null,
        )
    }
}
