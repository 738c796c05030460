/*
 * Room entity for the ticket table, storing a flat copy of an API Ticket. Room reads rows through
 * the no-argument constructor and the mutable properties. App code turns a Ticket into a row
 * through the secondary constructor, which copies each field and converts price and VAT to Long.
 */
package at.upstream.citymobil.feature.tickets.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import at.upstream.api.model.salsa.configurator.TicketValidity
import at.upstream.citymobil.api.model.tickets.Booking
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketStatus

import java.util.Date

import org.threeten.bp.OffsetDateTime

@Entity(tableName = "ticket")
class TicketDb() {

    /**
     * Nullable primary key filled from the API ticket's id, so rows are keyed by that id.
     */
    @PrimaryKey
    var ticketId: Long? = null
    var externalBookingId: String? = null
    var tenantReferenceId: String? = null
    var externalId: String? = null
    var updatedAt: Date? = null
    var booking: Booking? = null
    var price: Long? = null
    var renderedTicket: String? = null
    var imageMime: String? = null
    var aztecCode: String? = null
    var validFrom: OffsetDateTime? = null
    var validTo: OffsetDateTime? = null
    var numberPlate: String? = null
    var vehicleInfo: String? = null
    var title: String? = null
    /**
     * Non-null with a default of false, unlike the other columns, so a row never stores a missing
     * value here.
     */
    var notReusable: Boolean = false
    var vat: Long? = null
    var ticketStatus: TicketStatus? = null
    var journeyType: String? = null
    var productType: Ticket.ProductType? = null
    var validity: TicketValidity? = null

    @Ignore
    constructor(ticketModel: Ticket) : this() {
        ticketId = ticketModel.id
        externalBookingId = ticketModel.externalBookingId
        tenantReferenceId = ticketModel.tenantReferenceId
        externalId = ticketModel.externalId
        updatedAt = ticketModel.updatedAt
        booking = ticketModel.booking
        // The safe call keeps a null price null instead of failing; vat below is converted the
        // same way.
        price = ticketModel.price?.toLong()
        renderedTicket = ticketModel.renderedTicket
        imageMime = ticketModel.imageMime
        aztecCode = ticketModel.aztecCode
        validFrom = ticketModel.validFrom
        validTo = ticketModel.validTo
        numberPlate = ticketModel.numberPlate
        vehicleInfo = ticketModel.vehicleInfo
        title = ticketModel.title
        notReusable = ticketModel.notReusable
        vat = ticketModel.vat?.toLong()
        ticketStatus = ticketModel.ticketStatus
        journeyType = ticketModel.journeyType
        productType = ticketModel.productType
        validity = ticketModel.validity
    }

    companion object
}
