/*
 * Builds a Glide request for the voucher's main image, using the composition's current context and
 * a fixed 360 by 180 dp target box. The request is returned without a target, so nothing loads
 * until the caller attaches one.
 */
package at.upstream.digitalvoucher

import android.graphics.drawable.Drawable

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import at.upstream.core.common.ViewUtils
import at.upstream.digitalvoucher.response.VoucherDetails

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

class VoucherImageLoaderComposable(
    private val details: VoucherDetails
) {

    @Composable
    fun loadImage(): RequestBuilder<Drawable> {
        return Glide.with(LocalContext.current)
            .load(details.imageUrl)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .override(
                ViewUtils.dpToPx(360),
                ViewUtils.dpToPx(180)
            )
    }
}
