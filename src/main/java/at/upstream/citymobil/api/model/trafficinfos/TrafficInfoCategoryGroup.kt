/*
 * Serializable category group with an id and an optional name; both have defaults, so JSON may
 * omit them.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrafficInfoCategoryGroup(
        val id: Long = 0,
        val name: String? = null
) : Serializable
