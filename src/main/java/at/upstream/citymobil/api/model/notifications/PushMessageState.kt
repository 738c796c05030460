package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

/**
 * A state of a push message.
 */
@JsonClass(generateAdapter = false)
enum class PushMessageState {
    /**
     * The JSON must carry these exact constant names. Renaming one breaks parsing.
     */
    DISRUPTION_ACTIVE,
    DISRUPTION_FINISHED,
    DISRUPTION_PENDING,
    DISRUPTION_NEW,
    DISRUPTION_FINISHED_TO_SEND
}
