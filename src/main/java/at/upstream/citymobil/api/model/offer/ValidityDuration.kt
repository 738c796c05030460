/*
 * Holds a length of time as a numeric amount plus a unit chosen from a fixed enum, serialized
 * through Moshi.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidityDuration(
    val amount: Long,
    val unit: Type
) {
    enum class Type {
        HOUR,
        MINUTE,
        DAY,
        MONTH,
        YEAR,
        UNKNOWN
    }
}
