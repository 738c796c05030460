/*
 * Renders a voucher's image through GradientImage, with the height capped at 200 dp and a gradient
 * whose colors come from the current Material theme. The card holds the voucher details, and each
 * call to drawVoucherCard draws one card from them.
 */
package at.upstream.digitalvoucher


import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import at.upstream.digitalvoucher.response.VoucherDetails


import gradient.GradientColors
import image.GradientImage

class VoucherCardItem(
    private val details: VoucherDetails
) {

    @Composable
    fun drawVoucherCard(
        item: LazyItemScope
    ) {
        // The height may shrink to fit the content but never exceeds 200 dp.
        val modifier = Modifier.heightIn(0.dp, 200.dp)

        val text = details.imageUrl


        // This is read during composition, so the surface and primaryContainer colors follow
        // whichever Material theme is active.
        val colorScheme = MaterialTheme.colorScheme

        val colors = GradientColors(
            baseColor = colorScheme.surface,
            highlightColor = colorScheme.primaryContainer,
            brushEndOffset = 0.65F,
            rotationDegree = -30F,
            durationMillis = 350
        )

        // The voucher's image URL is passed directly as the image model, and no content
        // description is given.
        GradientImage(
            model = text,
            modifier = modifier,
            contentDescription = null,
            gradientColors = colors
        )

    }
}
