/*
 * Formats a ticket date with either a date-only or a date-and-time pattern, chosen by the kind of
 * validity. One variant takes a string-typed TicketValidity and the other a Validity subtype.
 */
package at.upstream.citymobil.feature.tickets

import android.content.Context
import at.upstream.core.common.formatDateTime
import at.upstream.api.model.salsa.configurator.TicketValidity
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.util.DateUtil
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

object ValidityFormatter {

    fun formatTicketValidity(context: Context, date: OffsetDateTime, validity: TicketValidity?): CharSequence {
        // Only "DATE_LIST" and "DATE" give the date-only pattern. A null validity or an unknown
        // type string uses FULL_TIME.
        val pattern = when (validity?.type) {
            "DATE_LIST" -> DateUtil.DatePattern.FULL
            "DATE_TIME" -> DateUtil.DatePattern.FULL_TIME
            "NOW" -> DateUtil.DatePattern.FULL_TIME
            "DATE" -> DateUtil.DatePattern.FULL
            "TIME" -> DateUtil.DatePattern.FULL_TIME
            else -> DateUtil.DatePattern.FULL_TIME
        }
        return date.formatDateTime(context, pattern)
    }

    fun formatValidity(context: Context, date: OffsetDateTime, validity: Validity?): CharSequence {
        return when (validity) {
            is Validity.DateList, is Validity.Date -> DateUtil.DatePattern.FULL
            is Validity.Now, is Validity.DateTime -> DateUtil.DatePattern.FULL_TIME
            else -> {
                // A null or unmatched validity skips formatting entirely and returns an empty
                // string.
                Timber.d("Validity not available")
                return ""
            }
        }.let { date.formatDateTime(context, it) }
    }
}
