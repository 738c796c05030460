package at.upstream.digitalvoucher

import androidx.compose.runtime.Composable

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object SkipMemoryCacheOptionsComposable: @Composable () -> g_2 {
    /**
     * Builds a fresh options instance on every call, so nothing is shared between requests.
     */
    @Composable
    override fun invoke(): g_2 = g_2()
        .g(j_2.b)
        .skipMemoryCache(false)
}
