/*
 * Models a product's validity as a sealed set of cases, each fixing type to one companion string
 * and carrying a ValidityDuration. Date and DateTime require both bounds, DateList carries
 * explicit dates, and Now keeps the base defaults.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

/**
 * The validity configuration of a product
 *
 * @param min validity starts at this time
 * @param max validity ends at this point in time
 * @param dates list: specific dates are referenced in this list
 */
@JsonClass(generateAdapter = false)
sealed class Validity(
        val type: String,
        open val min: OffsetDateTime? = OffsetDateTime.now(),
        open val max: OffsetDateTime? = null,
        open val dates: List<OffsetDateTime> = emptyList()
) {

    companion object {
        const val PERIOD = "PERIOD"
        const val TIME_BAND = "TIME_BAND"
        const val DATE_TIME_TIME_BAND = "DATE_TIME_TIME_BAND"
        const val DATE_TYPE = "DATE"
        const val DATE_TIME_TYPE = "DATE_TIME"
        const val DATE_LIST_TYPE = "DATE_LIST"
        const val NOW_TYPE = "NOW"
    }

    /**
     * DateList and Now pass no min, so their min is OffsetDateTime.now() at the moment each
     * instance is built, and their max stays null; Now's dates also stay empty.
     */
    @JsonClass(generateAdapter = true)
    data class DateList(override val dates: List<OffsetDateTime>, val validityDuration: ValidityDuration) : Validity(type = DATE_LIST_TYPE, dates = dates)

    /**
     * The overriding properties and the values passed up to Validity are the same, so reads
     * through the base type see min and max as given.
     */
    @JsonClass(generateAdapter = true)
    data class Date
    (
            override val min: OffsetDateTime,
            override val max: OffsetDateTime,
            val validityDuration: ValidityDuration
    ) : Validity(type = DATE_TYPE, min = min, max = max)

    @JsonClass(generateAdapter = true)
    data class DateTime
    (
            override val min: OffsetDateTime,
            override val max: OffsetDateTime,
            val validityDuration: ValidityDuration
    ) : Validity(type = DATE_TIME_TYPE, min = min, max = max)

    @JsonClass(generateAdapter = true)
    data class Now(val validityDuration: ValidityDuration) : Validity(type = NOW_TYPE)
}
