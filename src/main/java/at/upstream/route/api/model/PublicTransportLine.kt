package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/**
 * Only type has no default, so JSON must supply it.
 */
@JsonClass(generateAdapter = true)
data class PublicTransportLine(
    val id: String = "",
    val name: String? = "",
    val operator: Operator? = null,
    val style: Style? = null,
    val type: PublicTransportLineType
)
