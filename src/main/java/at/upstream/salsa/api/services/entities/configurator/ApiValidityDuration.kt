package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonClass

/**
 * How long a product is valid: amount units, optionally extended by extendedAmount extendedUnits.
 */
@JsonClass(generateAdapter = true)
data class ApiValidityDuration(
    val amount: Int,
    val unit: TimeUnit2,
    val extendedAmount: Int? = null,
    val extendedUnit: TimeUnit2? = null
) {
    enum class TimeUnit2 {
        MINUTES,
        HOURS,
        DAYS,
        WEEKS,
        MONTHS,
        YEARS
    }
}
