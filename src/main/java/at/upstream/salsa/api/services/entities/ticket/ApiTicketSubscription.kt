/*
 * Holds subscription flags and an optional cancellation time, defaulting to false, false and null.
 */
package at.upstream.salsa.api.services.entities.ticket

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ApiTicketSubscription(
    val evnoBex: Boolean = false,
    val canceled: Boolean = false,
    val cancelAt: OffsetDateTime? = null
) : Serializable
