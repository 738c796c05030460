package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.price.ApiPriceWithPeriod
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import com.squareup.moshi.JsonClass
import app.iso.OrderStatus
import tickets.isCancelled
import tickets.isCancelledOrLocked
import tickets.isValidAfterNow

/**
 * A missing tickets list becomes empty, so the order then has no eligible tickets.
 */
@JsonClass(generateAdapter = true)
data class ApiOrder(
    val billingData: ApiBillingData,
    val externalId: String,
    val id: String,
    val status: OrderStatus,
    val price: ApiPriceWithPeriod? = null,
    val tickets: List<ApiTicket> = emptyList()
) {

  // True when every ticket is cancelled (or there are no tickets)
  fun hasNoTicketMatching(): Boolean {
    return tickets.all { it.isCancelled() }
  }

  /**
   * One ticket is enough, and it must be valid after now and neither cancelled nor locked.
   */
  fun hasAnyEligibleTicket() = tickets.any {
    it.isValidAfterNow() && !it.isCancelledOrLocked()
  }
}
