/*
 * Moshi-mapped record of three nullable fields: content, icon and description.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdditionalInformation(
    val content: String?,
    val icon: DetailBlock.Icon?,
    val contentDescription: String?,
)
