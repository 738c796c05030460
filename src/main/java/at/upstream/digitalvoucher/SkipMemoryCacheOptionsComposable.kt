/*
 * Supplies Glide request options that skip both the disk cache and the memory cache, so each load
 * goes back to the image source.
 */
package at.upstream.digitalvoucher

import androidx.compose.runtime.Composable

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object SkipMemoryCacheOptionsComposable: @Composable () -> RequestOptions {
    @Composable
    override fun invoke(): RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
}
