package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

/**
 * An empty registrations array parses, but a missing or null one fails.
 */
@JsonClass(generateAdapter = true)
data class RegistrationsResponse(
    val registrations: List<Registration>
)
