/*
 * Helpers for ApiOrderProduct: one copies it, the other decides whether it matches another order
 * product or a ticket by product id, passenger and validity periods that overlap by at least half.
 */
package app.orders

import app.format.isSameMinute
import app.format.toViennaZone
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.ApiValidityDuration
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import date.overlapPercent
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit
import validity.ValidityType

/**
 * A null product still yields an ApiProduct with all-null fields. Passenger goes through copy(),
 * and the other fields pass through as they are.
 */
fun ApiOrderProduct.copyOrderProduct() = ApiOrderProduct(
    id,
    configuratorId,
    title,
    type,
    ApiProduct(
        product?.id,
        product?.title,
        product?.titleShort,
        product?.description,
        product?.delivery,
        product?.displayValidity
    ),
    priceOptions,
    passenger?.copy(),
    startLocation,
    validFrom,
    validTo,
    returnDate,
    airportTransferDirection,
    quantity,
    imageUrl,
    recommendations = recommendations,
    photo = photo,
    proofOfAge = proofOfAge,
    proofOfAgePdf = proofOfAgePdf,
    createdAt = createdAt
)

// Tickets or orders are equivalent if they share the same product and passenger and their validity periods overlap by at least half (or, if a period is incomplete, they start in the same minute)
fun ApiOrderProduct.isEquivalentTo(other: Any?): Boolean {
    // Falls back to the minute comparison when either side lacks a start, or lacks both an end and
    // a duration. Because && binds before ||, only a missing end together with a missing duration
    // counts.
    val validityPeriodsOverlap: (
        validFrom: OffsetDateTime?,
        validTo: OffsetDateTime?,
        validDuration: ApiValidityDuration?,
        otherValidFrom: OffsetDateTime?,
        otherValidTo: OffsetDateTime?,
        otherValidDuration: ApiValidityDuration?
    ) -> Boolean = { thisValidFrom, thisValidTo, thisValidDuration, otherValidFrom, otherValidTo, otherValidDuration ->
        if (thisValidFrom == null || thisValidTo == null && thisValidDuration == null ||
            otherValidFrom == null || otherValidTo == null && otherValidDuration == null
        ) {
            // Fallback: compare the start times to the minute
            thisValidFrom.isSameMinute(otherValidFrom)
        } else {
            // The condition above guarantees a validTo or a duration here, so !! holds. The
            // duration unit name must match a ChronoUnit constant, or valueOf throws; for example,
            // 2 DAYS adds two days to the start.
            val thisTime = thisValidTo ?: thisValidDuration?.let { thisValidFrom.plus(it.amount.toLong(), ChronoUnit.valueOf(it.unit.name)) }!!
            val otherTime = otherValidTo ?: otherValidDuration?.let { otherValidFrom.plus(it.amount.toLong(), ChronoUnit.valueOf(it.unit.name)) }!!

            // 50.0 counts; 49.9 does not.
            val percent = overlapPercent(thisValidFrom, thisTime, otherValidFrom, otherTime)

            (percent >= 50.0)
        }
    }

    // A product valid from now that has no stored start is treated as starting at the current
    // time, passed through toViennaZone.
    val effectiveValidFrom =
        if (validFrom != null) {
            validFrom
        } else if (priceOptions?.validityConfigurator?.validityType == ValidityType.NOW) {
            OffsetDateTime.now().toViennaZone()
        } else {
            this.validFrom
        }

    when (other) {
        is ApiOrderProduct -> {
            if (validityPeriodsOverlap(
                    effectiveValidFrom, validTo, product?.displayValidity, other.validFrom,
                    other.validTo, other.product?.displayValidity
                )
            ) {
                // A null passenger never matches, even if the other side's passenger is null too.
                if (product?.id == other.product?.id && passenger != null && passenger == other.passenger) {
                    return true
                }
            }
        }
        is ApiTicket -> {
            // Tickets carry no duration, so a ticket without validTo falls back to the minute
            // comparison.
            if (validityPeriodsOverlap(
                    effectiveValidFrom, validTo, product?.displayValidity, other.validFrom,
                    other.validTo, null
                )
            ) {
                if (product?.id == other.productId && passenger != null && passenger == other.passenger) {
                    return true
                }
            }
        }
    }

    return false
}
