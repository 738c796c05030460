/*
 * Groups the parameters of a line query; only direction is non-null.
 */
package at.upstream.citymobil.feature.lines.detail

data class LineRequest(
    val line: String?,
    val type: String?,
    val direction: String,
    val operatorId: String?
)
