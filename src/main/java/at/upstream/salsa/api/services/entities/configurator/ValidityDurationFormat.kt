/*
 * Turns an ApiValidityDuration into localized text: its unit picks the plural resource and its
 * amount selects the locale's plural form. The when covers every TimeUnit2 constant, so adding a
 * constant stops this from compiling until a branch is added.
 */
package at.upstream.salsa.api.services.entities.configurator

import android.content.Context
import at.upstream.salsa.resources.R

fun ApiValidityDuration.formatDuration(context: Context): String {
    return when (this.unit) {
        ApiValidityDuration.TimeUnit2.YEARS -> context.resources.getQuantityString(R.plurals.duration_years, this.amount)
        ApiValidityDuration.TimeUnit2.MONTHS -> context.resources.getQuantityString(R.plurals.duration_months, this.amount)
        ApiValidityDuration.TimeUnit2.WEEKS -> context.resources.getQuantityString(R.plurals.duration_weeks, this.amount)
        ApiValidityDuration.TimeUnit2.DAYS -> context.resources.getQuantityString(R.plurals.duration_days, this.amount)
        ApiValidityDuration.TimeUnit2.HOURS -> context.resources.getQuantityString(R.plurals.duration_hours, this.amount)
        ApiValidityDuration.TimeUnit2.MINUTES -> context.resources.getQuantityString(R.plurals.duration_minutes, this.amount)
    }
}
