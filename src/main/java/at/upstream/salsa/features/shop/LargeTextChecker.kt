/*
 * Reports whether text counts as large: a font scale above 1.29 gives a single true, and otherwise
 * the result comes from the context's observeTouchExplorationEnabled stream.
 */
package at.upstream.salsa.features.shop

import android.content.Context
import at.upstream.salsa.util.observeTouchExplorationEnabled
import io.reactivex.rxjava3.core.Observable

internal class LargeTextChecker(
    private val context: Context,
) {
    fun isLargeFont(): Observable<Boolean> {
        val displayMetrics = context.resources.displayMetrics
        // Font scale is scaledDensity divided by density, e.g. 2.6 / 2.0 = 1.3 counts as large,
        // while 1.15 does not.
        val isLargeFont =
            displayMetrics.scaledDensity / displayMetrics.density > 1.29f

        return if (isLargeFont) {
            Observable.just(true)
        } else {
            context.observeTouchExplorationEnabled()
        }
    }
}
