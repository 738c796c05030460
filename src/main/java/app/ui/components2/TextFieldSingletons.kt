/*
 * Holds two composable lambdas for AnimatedVisibility content. Each draws the same drawable as an
 * Icon, tinted with the theme's error color and labelled "error" for accessibility.
 */
package app.ui.components2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal object TextFieldSingletons {
    val errorIconLambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
                painter = painterResource(id = at.upstream.salsa.resources.R.drawable.u),
                contentDescription = "error",
                tint = MaterialTheme.colorScheme.error)
    }

    /**
     * Draws the same icon, tint and description as errorIconLambda1.
     */
    val errorIconLambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
                painter = painterResource(id = at.upstream.salsa.resources.R.drawable.u),
                contentDescription = "error",
                tint = MaterialTheme.colorScheme.error
        )
    }
}
