/*
 * Shows a snackbar when the selected start time differs from the validFrom of the first product in
 * the shop view model's data.
 */
package at.upstream.salsa.features.configurator.annual

import at.upstream.salsa.resources.R
import at.upstream.citymobil.common.SnackbarUtil
import io.reactivex.rxjava3.functions.Consumer
import org.threeten.bp.OffsetDateTime

class DateChangeListener<T>(
    private val fragment: EvnoBexConfiguratorFragment,
    private val time: OffsetDateTime?,
) : Consumer<Unit> {

    override fun accept(value: Unit) {
        // An empty product list or a missing order gives null here. The strings are compared, so a
        // null on both sides counts as equal and no message appears.
        val validFrom = fragment.shopViewModel.productData.firstOrNull()?.order?.validFrom
        // Tell the user when the product's start date differs from the selected one
        if ("$time" != "$validFrom") {
            SnackbarUtil.show(fragment.requireView(), R.string.start_date_changed)
        }
    }
}
