/*
 * A Moshi-mapped ticket record whose JSON adapter is generated at compile time; most fields are
 * nullable with defaults, so their absence in the JSON still parses.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.api.model.salsa.configurator.TicketValidity

import com.squareup.moshi.JsonClass

import java.util.Date

import org.threeten.bp.OffsetDateTime

/**
 * validFrom, validTo and ticketStatus are non-null and have no defaults, so JSON missing any of
 * them fails to parse.
 */
@JsonClass(generateAdapter = true)
data class Ticket(
        val id: Long? = null,
        val externalBookingId: String? = null,
        val tenantReferenceId: String? = null,
        val externalId: String? = null,
        val updatedAt: Date? = null,
        val booking: Booking? = null,
        val price: Double? = null,
        val renderedTicket: String? = null,
        val imageMime: String? = null,
        val aztecCode: String? = null,
        val validFrom: OffsetDateTime,
        val validTo: OffsetDateTime,
        val numberPlate: String? = null,
        val vehicleInfo: String? = null,
        val title: String? = null,
        val notReusable: Boolean = false,
        val vat: Double?,
        val ticketStatus: TicketStatus,
        val journeyType: String? = null,
        val productType: ProductType? = ProductType.TIME_BASED,
        val validity: TicketValidity? = null
) {

    /**
     * Moshi's built-in enum adapter reads constants by name, such as "ROUTE_BASED", not by the
     * numeric value.
     */
    @JsonClass(generateAdapter = false)
    enum class ProductType(val value: Int) {
        /**
         * This is the default when productType is absent, but an explicit JSON null stays null.
         */
        TIME_BASED(0),
        ROUTE_BASED(1)
    }
}
