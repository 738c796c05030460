package at.upstream.digitalvoucher

import android.graphics.drawable.Drawable

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import at.upstream.digitalvoucher.response.VoucherDetails

import com.bumptech.glide.RequestBuilder

import ge.GradientColors
import he.GradientText

class VoucherCardItem(
    private val details: VoucherDetails
) {

    @Composable
    fun drawVoucherCard(
        item: LazyItemScope
    ) {
        // Height is capped at 200 dp, and the card may shrink down to zero.
        val modifier = Modifier.heightIn(0.dp, 200.dp)

        val text = details.imageUrl

        // Kept as a lambda so the loader is created inside GradientText's composition rather than
        // here.
        val imageLoader: @Composable () -> RequestBuilder<Drawable> =
            { VoucherImageLoaderComposable(details).loadImage() }

        val colorScheme = MaterialTheme.colorScheme

        // The colours are read from the current theme, so the gradient follows theme changes on
        // recomposition.
        val colors = GradientColors(
            surface = colorScheme.surface,
            primary = colorScheme.primaryContainer,
            dropOff = 0.65F,
            angle = -30F,
            durationMillis = 350
        )

        GradientText(
            url = text,
            modifier = modifier,
            loadImageAsync = imageLoader,
            skipMemoryCacheOptions = SkipMemoryCacheOptionsComposable,
            contentDescription = null,
            gradientColors = colors
        )

    }
}
