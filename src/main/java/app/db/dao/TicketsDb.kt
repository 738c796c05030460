/*
 * Defines the Room row for the Tickets table, keyed by ticket id and holding the ticket fields
 * copied from an ApiTicket. Room builds rows through the no-argument constructor and then sets
 * each var. Application code builds rows through the ApiTicket constructor.
 */
package app.db.dao

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.ticket.ApiTicketSubscription
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import transfer.AirportTransferDirection
import app.iso.OrderStatus
import org.threeten.bp.OffsetDateTime

/**
 * Being a data class gives copy, which TicketDao.replaceAll uses to replace lastSyncAt with the
 * batch stamp that deleteSyncedBefore later compares. lastSyncAt defaults to the creation time in
 * milliseconds.
 */
@Entity(tableName = "Tickets")
data class TicketsDb @Ignore constructor(
        @PrimaryKey var id: String,
        var productId: String = "",
        var orderId: String? = null,
        var externalId: String? = null,
        var name: String? = null,
        var passenger: ApiPassenger? = null,
        var status: OrderStatus = OrderStatus.REJECTED,
        var validFrom: OffsetDateTime? = null,
        var validTo: OffsetDateTime? = null,
        var returnDate: OffsetDateTime? = null,
        var pdfLocation: String? = null,
        var startStation: String? = null,
        var image: String? = null,
        var delivery: ApiProduct.DeliveryType = ApiProduct.DeliveryType.DIGITAL,
        var quantity: Int = 1,
        var lastSyncAt: Long = System.currentTimeMillis(),
        var airportTransferDirection: AirportTransferDirection? = null,
        var subscription: ApiTicketSubscription? = null,
        var foreignPayer: Boolean = false,
        var jobTicket: Boolean = false,
        var availableActions: List<ApiTicket.TicketFeature> = listOf(),
        var digitalEvnoBex: Boolean = false,
        var evnoBex: Boolean = false,
        var lastValidityCheck: OffsetDateTime? = null
) {
    /**
     * The id is a placeholder made from the current millisecond. Room overwrites it with the
     * stored id when reading, so two rows created in the same millisecond briefly share it.
     */
    constructor() : this(System.currentTimeMillis().toString())

    /**
     * Arguments are passed by position, so their order must match the primary constructor's
     * parameter list exactly.
     */
    @Ignore
    constructor(ticket: ApiTicket) : this(ticket.id,
            ticket.productId,
            ticket.orderId,
            ticket.externalId,
            ticket.name,
            ticket.passenger,
            ticket.status,
            ticket.validFrom,
            ticket.validTo,
            ticket.returnDate,
            ticket.pdfLocation,
            ticket.startStation,
            ticket.image,
            ticket.delivery,
            ticket.quantity,
            ticket.lastSyncAt,
            ticket.airportTransferDirection,
            ticket.subscription,
            ticket.foreignPayer,
            ticket.jobTicket,
            ticket.availableActions,
            ticket.digitalEvnoBex,
            ticket.evnoBex,
            ticket.lastValidityCheck
    )
}
