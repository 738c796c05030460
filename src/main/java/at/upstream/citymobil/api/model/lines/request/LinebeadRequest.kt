/*
 * Holds request parameters for a line query and is serialized by a Moshi-generated adapter. Every
 * parameter has a default, so @JvmOverloads lets Java callers leave out trailing ones.
 */
package at.upstream.citymobil.api.model.lines.request

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LinebeadRequest @JvmOverloads constructor(
    val line: String = "",
    val type: String? = "",
    val direction: String? = null,
    val operatorCode: String? = null,
    val operatorId: String? = null,
    val operatorText: String? = null,
    val towards: String? = null,
    val locationId: Long? = null,
    val name: String? = null,
    val plantime: Date? = null,
    val limit: Int? = null
)
