package at.upstream.route.api.model

import at.upstream.route.api.model.PublicTransportLine.ResolvedPublicTransportLineType
import com.squareup.moshi.JsonClass

/**
 * The kind of a public transport line as a route type code (700 bus, 900 tram, 400 metro, ...).
 */
@JsonClass(generateAdapter = true)
data class PublicTransportLineType(
    val code: Int,
) {
    /** The code read as a known type; an unknown code gives Unknown. */
    val resolved: ResolvedPublicTransportLineType
        get() = ResolvedPublicTransportLineType.fromCode(code)
}
