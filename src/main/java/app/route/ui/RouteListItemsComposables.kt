/*
 * Holds ready-made LazyItemScope composable lambdas that a lazy list can pass as item content. One
 * draws AlternativeRouteHeader. The other two both draw a Spacer whose height follows the bottom
 * system bars inset.
 */
package app.route.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object RouteListItemsComposables {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        AlternativeRouteHeader()
    }

    /**
     * Spacer as high as the bottom system bars.
     */
    val bottomSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .windowInsetsBottomHeight(WindowInsets.systemBars)
        )
    }

    /**
     * Spacer as high as the bottom system bars.
     */
    val footerSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .windowInsetsBottomHeight(WindowInsets.systemBars)
        )
    }
}
