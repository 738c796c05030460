/*
 * JSON model pairing a zoom integer with a set of cell strings, both required.
 */
package at.upstream.sellatro.resource.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CellResponse internal constructor(

    internal val zoom: Int,

    internal val cells: Set<String>
)
