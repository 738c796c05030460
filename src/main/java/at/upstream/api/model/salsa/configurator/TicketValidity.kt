/*
 * Holds a validity kind as a free string; the companion constants name the expected values, but
 * type is not checked against them.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketValidity(
        val type: String
) {
    companion object {
        const val DATE_TYPE = "DATE"
        const val DATE_TIME_TYPE = "DATE_TIME"
        const val DATE_LIST_TYPE = "DATE_LIST"
        const val NOW_TYPE = "NOW"

        const val PERIOD = "PERIOD"
        const val TIME_BAND = "TIME_BAND"
        const val DATE_TIME_TIME_BAND = "DATE_TIME_TIME_BAND"
    }
}
