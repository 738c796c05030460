/*
 * Wraps an accompanist PagerState so it can be passed wherever a ScrollMarker is expected.
 */
package app.scroll

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@ExperimentalPagerApi
class PagerStateHolder(val pagerState: PagerState): ScrollMarker
