package at.upstream.digitalvoucher

import androidx.compose.runtime.Composable

import g8.j_2
import r8.g_2

object SkipMemoryCacheOptionsComposable: @Composable () -> g_2 {
    /**
     * Builds a fresh options instance on every call, so nothing is shared between requests.
     */
    @Composable
    override fun invoke(): g_2 = g_2()
        .g(j_2.b)
        .skipMemoryCache(false)
}
