package at.upstream.core.common.api

import com.squareup.moshi.JsonClass
import v1.ResponseStatus

@JsonClass(generateAdapter = true)
data class BaseResponse(
    val status: ResponseStatus? = null,
    val messages: List<StatusMessage>? = null,
    val uuid: String? = null
) {
    /**
     * False when status is absent.
     */
    val isError get() = ResponseStatus.ERROR == status
    /**
     * Null when messages is null or empty; only the first entry's errorCode is read.
     */
    val firstMessage: String?
        get() = messages?.firstOrNull()?.errorCode
}
