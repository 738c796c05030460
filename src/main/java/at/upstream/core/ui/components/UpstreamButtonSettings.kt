/*
 * Supplies Material 3 button color sets built from app color resources; the defaults are read
 * through colorResource, so these functions must be called from composition.
 */
package at.upstream.core.ui.components

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import at.upstream.core.ui.R

object UpstreamButtonSettings {

    /**
     * Filled buttons use R.color.W as container and R.color.M as content; textButtonColors reuses
     * W for its label, so both kinds share it.
     */
    @Composable
    fun buttonColors(
        containerColor: Color = colorResource(R.color.W),
        contentColor: Color = colorResource(R.color.M)
    ): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor,
    )

    /** Text buttons: no container, the label in the button color. */
    @Composable
    fun textButtonColors(
        contentColor: Color = colorResource(R.color.W)
    ): ButtonColors = ButtonDefaults.textButtonColors(
        contentColor = contentColor,
    )
}
