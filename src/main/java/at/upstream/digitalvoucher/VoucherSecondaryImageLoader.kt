/*
 * Builds a Glide request for the voucher's partner logo, sized for a 360 by 180 dp box and using
 * the composition's current context. The caller must attach a target, because no load starts
 * before that.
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

class VoucherSecondaryImageLoader(
    private val details: VoucherDetails
) {
    @Composable
    fun loadHeaderImage(): RequestBuilder<Drawable> {
        return Glide.with(LocalContext.current)
            .load(details.partnerLogoUrl)
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .override(
                ViewUtils.dpToPx(360),
                ViewUtils.dpToPx(180)
            )
    }
}
