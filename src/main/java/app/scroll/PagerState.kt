/*
 * Builds an accompanist PagerState stored through rememberSaveable with its Saver, so the pager's
 * position survives recomposition and saved-state restore.
 */
package app.scroll

import androidx.annotation.IntRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
@Composable
fun rememberPagerState(@IntRange(from = 0) initialPage: Int = 0): PagerState {
    // initialPage is used only when no saved state exists; a restored state ignores it.
    return rememberSaveable(saver = PagerState.Saver) {
        PagerState(initialPage)
    }
}
