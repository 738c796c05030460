/*
 * Describes a traffic notice category and its group; the ids default to 0 and the texts to null.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrafficInfoCategory(
        val id: Long = 0,
        val trafficInfoCategoryGroupId: Long = 0,
        val name: String? = null,
        val title: String? = null
) : Serializable
