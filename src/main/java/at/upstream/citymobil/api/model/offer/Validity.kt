/*
 * A sealed set of validity variants, each passing a fixed type string to the base constructor and
 * carrying a ValidityDuration. Now keeps the base defaults: min read from the clock at
 * construction and max null. Date and DateTime override min and max, and DateList overrides dates.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = false)
sealed class Validity(
    val type: String,
    open val min: OffsetDateTime? = OffsetDateTime.now(),
    open val max: OffsetDateTime? = null,
    open val dates: List<OffsetDateTime> = emptyList()
) {
    companion object {
        const val TYPE_NOW = "NOW"
        const val TYPE_DATE = "DATE"
        const val TYPE_DATE_TIME = "DATE_TIME"
        const val TYPE_DATE_LIST = "DATE_LIST"
    }

    @JsonClass(generateAdapter = true)
    data class Now(
        val validityDuration: ValidityDuration
    ) : Validity(TYPE_NOW)

    @JsonClass(generateAdapter = true)
    data class Date(
        override val min: OffsetDateTime,
        override val max: OffsetDateTime,
        val validityDuration: ValidityDuration
    ) : Validity(TYPE_DATE, min, max)

    @JsonClass(generateAdapter = true)
    data class DateTime(
        override val min: OffsetDateTime,
        override val max: OffsetDateTime,
        val validityDuration: ValidityDuration
    ) : Validity(TYPE_DATE_TIME, min, max)

    /**
     * dates is passed by name, so min keeps its clock default and max stays null.
     */
    @JsonClass(generateAdapter = true)
    data class DateList(
        override val dates: List<OffsetDateTime>,
        val validityDuration: ValidityDuration
    ) : Validity(TYPE_DATE_LIST, dates = dates)
}
