/*
 * Pairs an amount with a unit, e.g. 2 and HOUR; amount is a Long and is not range-checked.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidityDuration(
        val amount: Long,
        val unit: DurationUnit
) {
    enum class DurationUnit {
        HOUR,
        MINUTE,
        DAY,
        MONTH,
        YEAR,
        UNKNOWN,
    }
}
