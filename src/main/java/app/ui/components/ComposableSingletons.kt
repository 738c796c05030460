/*
 * Holds one composable lambda, shared as a single instance, that draws an icon from the core UI
 * resources with a localized content description.
 */
package app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import at.upstream.core.ui.R

internal object ComposableSingletons {
    val iconLambda = @Composable {
        Icon(
            painter = painterResource(R.drawable.a),
            contentDescription = stringResource(R.string.a)
        )
    }
}
