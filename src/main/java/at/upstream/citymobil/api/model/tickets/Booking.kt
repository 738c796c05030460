/*
 * Booking data model read and written by its generated Moshi adapter; only id is required, and
 * every other property defaults to null.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Booking(
    val id: Long,
    val serviceProduct: ServiceProduct? = null,
    val externalTransactionId: String? = null,
    val locationNameFrom: String? = null,
    val locationNameTo: String? = null,
    val startTime: Date? = null,
    val endTime: Date? = null,
    val location: Feature? = null
)
