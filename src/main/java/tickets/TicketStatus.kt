/*
 * Extension checks on an ApiTicket's status and validity window, plus a status label. Time checks
 * compare against the current time converted with toViennaZone. A null validFrom or validTo makes
 * the check false.
 */
package tickets

import android.content.Context
import app.format.toViennaZone
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.resources.R
import app.iso.OrderStatus
import org.threeten.bp.OffsetDateTime

fun ApiTicket.isCancelled(): Boolean {
    return status == OrderStatus.CANCELLED
}

fun ApiTicket.isCancelledOrLocked(): Boolean {
    return status == OrderStatus.CANCELLED || status == OrderStatus.LOCKED
}

fun ApiTicket.isPendingWithoutDetails(): Boolean {
    // The ticket is still post-processing and has no PDF location yet.
    return status == OrderStatus.POST_PROCESSING && pdfLocation == null
}

/**
 * A missing validTo counts as not valid.
 */
fun ApiTicket.isValidAfterNow(): Boolean {
    return validTo?.isAfter(OffsetDateTime.now().toViennaZone()) == true
}

fun ApiTicket.isCurrentlyValid(): Boolean {
    // Both bounds are strict, so a ticket whose validFrom equals now is not yet valid. The current
    // time is read separately for each bound.
    return validFrom?.isBefore(OffsetDateTime.now().toViennaZone()) == true &&
            validTo?.isAfter(OffsetDateTime.now().toViennaZone()) == true
}

fun ApiTicket.getStatusText(context: Context): String {
    return when (status) {
        OrderStatus.CANCELLED -> context.getString(R.string.ticket_status_cancelled)
        OrderStatus.LOCKED -> context.getString(R.string.ticket_status_locked)
        else -> status.toString()
    }
}

fun ApiTicket.isStartingInFuture(): Boolean {
    // True only when validFrom is strictly after now, so a missing validFrom gives false.
    return validFrom?.isAfter(OffsetDateTime.now().toViennaZone()) == true
}
