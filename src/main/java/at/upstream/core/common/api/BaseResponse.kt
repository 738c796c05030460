/*
 * Holds a server response's status, messages and uuid, all optional, and derives an error flag and
 * the first message's error code.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonClass
import at.upstream.citymobil.api.model.base.StatusMessageType

@JsonClass(generateAdapter = true)
data class BaseResponse(
    val status: StatusMessageType? = null,
    val messages: List<StatusMessage>? = null,
    val uuid: String? = null
) {
    val isError get() = StatusMessageType.ERROR == status
    val firstMessage: String?
        get() = messages?.firstOrNull()?.errorCode
}
