package at.upstream.salsa.api.services.entities.ticket

import app.iso.OrderStatus
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.price.ApiPriceWithPeriod
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import transfer.AirportTransferDirection
import java.io.Serializable

/**
 * A ticket of the shop as the server sends it. Only id and productId are required; lastSyncAt and
 * description are not part of the JSON (lastSyncAt is the time the ticket was stored locally).
 */
@JsonClass(generateAdapter = true)
data class ApiTicket(
    val airportTransferDirection: AirportTransferDirection? = null,
    val evnoBex: Boolean = false,
    val availableActions: List<TicketFeature> = emptyList(),
    val delivery: ApiProduct.DeliveryType = ApiProduct.DeliveryType.DIGITAL,
    val digitalEvnoBex: Boolean = false,
    val foreignPayer: Boolean = false,
    val id: String,
    val image: String? = null,
    val jobTicket: Boolean = false,
    val lastSyncAt: Long = 0L,
    val name: String? = null,
    val orderId: String? = null,
    val externalId: String? = null,
    val passenger: ApiPassenger? = null,
    val description: String? = null,
    val pdfLocation: String? = null,
    val price: ApiPriceWithPeriod? = null,
    val productId: String,
    val returnDate: OffsetDateTime? = null,
    val startStation: String? = null,
    val status: OrderStatus = OrderStatus.CREATED,
    val subscription: ApiTicketSubscription? = null,
    val quantity: Int = 1,
    val validFrom: OffsetDateTime? = null,
    val validTo: OffsetDateTime? = null,
    val lastValidityCheck: OffsetDateTime? = null
) : Serializable {
    /** A climate ticket (product "KTOE"); its payload is fetched with If-Modified-Since. */
    val isKToe: Boolean
        get() = productId == "KTOE"

    /** Not cancelled and not yet expired (a missing validTo counts as open). */
    val isOpen: Boolean
        get() = status != OrderStatus.CANCELLED && validTo?.isBefore(OffsetDateTime.now()) != true

    /** The server offers a cancellation of this ticket. */
    val isCancellable: Boolean
        get() = TicketFeature.CANCEL_ANNUAL_TICKET in availableActions ||
            TicketFeature.CANCEL_CLIMATE_TICKET in availableActions

    /** Nothing is charged for this ticket (no price or a gross price of zero). */
    val isFree: Boolean
        get() = (price?.gross ?: 0L) == 0L

    /**
     * What the user may do with the ticket; an action the app does not know is read as UNKNOWN.
     */
    enum class TicketFeature {
        SHOW_ETICKET,
        SHOW_CLIMATE_ETICKET,
        SHOW_CONTRACT,
        DOWNLOAD_PDF_TICKET,
        DOWNLOAD_INVOICE,
        BUY_TICKET_AGAIN,
        CANCEL_ANNUAL_TICKET,
        CANCEL_CLIMATE_TICKET,
        CHANGE_PORTRAIT,
        CHANGE_TO_DIGITAL,
        CHANGE_TO_SENIOR_ANNUAL_TICKET,
        UNKNOWN
    }
}
