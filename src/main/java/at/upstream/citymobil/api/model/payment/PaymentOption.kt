/*
 * Holds one payment option as read from JSON, where every field is nullable and only ticketId has
 * a default, null.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PaymentOption(
    val id: Long?,
    val cardTypeId: Long?,
    val tenantUserId: Long?,
    val validFrom: Date?,
    val createdAt: Date?,
    val ticketId: Long? = null,
    val updatedAt: Date?,
    val version: Long?,
    val url: String?
)
