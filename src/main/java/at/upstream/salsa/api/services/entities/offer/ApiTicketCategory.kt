/*
 * Holds a ticket category with its id, name, order number and the ticket groups listed under
 * configurators.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiTicketCategory(
    val categoryId: String,
    val configurators: List<ApiTicketGroup>,
    val name: String,
    val order: Int
)
