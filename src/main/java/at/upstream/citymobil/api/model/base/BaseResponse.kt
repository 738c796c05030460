/*
 * Holds the common status envelope of API responses, with helpers that read its error state.
 */
package at.upstream.citymobil.api.model.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse(
    var status: StatusMessageType? = null,
    var messages: List<StatusMessage>? = null,
    var uuid: String? = null
) {
    /**
     * This is false whenever status is null or any value other than ERROR.
     */
    val isStatusError: Boolean
        get() = StatusMessageType.ERROR == status

    /**
     * Only the first message is checked, and a missing or empty list gives null.
     */
    fun firstErrorCode(): String? {
        return messages?.firstOrNull()?.errorCode
    }
}
