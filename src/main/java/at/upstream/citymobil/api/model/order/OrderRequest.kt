/*
 * Holds the fields of an order request sent as JSON; every property may be null, and only
 * checkoutId has a default (null), so it alone may be left out.
 */
package at.upstream.citymobil.api.model.order

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class OrderRequest(
    val providerId: String?,
    val productReference: String?,
    val externalBookingReference: String?,
    val validFrom: OffsetDateTime?,
    val offerId: String?,
    val price: Double?,
    val from: Feature?,
    val to: Feature?,
    val paymentOptionId: Long?,
    val fields: OrderFields?,
    val checkoutId: String? = null
)
