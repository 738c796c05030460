/*
 * Holds one ticket group: an id, an optional display price, an image string, a name and a short
 * description. It is read from and written to JSON by its adapter.
 */
package at.upstream.salsa.api.services.entities.offer

import at.upstream.salsa.api.services.entities.payment.ApiConfiguratorPrice
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiTicketGroup(
    val configuratorId: String,
    val displayPrice: ApiConfiguratorPrice?,
    val image: String,
    val name: String,
    val shortDescription: String
)
