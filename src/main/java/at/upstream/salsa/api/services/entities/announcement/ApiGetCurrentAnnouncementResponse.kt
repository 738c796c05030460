package at.upstream.salsa.api.services.entities.announcement

import com.squareup.moshi.JsonClass

/**
 * The announcement the shop shows; type and message are required.
 */
@JsonClass(generateAdapter = true)
data class ApiGetCurrentAnnouncementResponse(
    val type: Type,
    val message: String,
    val additionalContent: String? = null
) {
    enum class Type {
        NEWS,
        MAINTENANCE_ANNOUNCEMENT,
        MAINTENANCE_MODE
    }
}
