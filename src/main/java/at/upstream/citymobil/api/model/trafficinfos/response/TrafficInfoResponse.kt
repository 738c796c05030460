/*
 * Holds a traffic info response made of infos, categories and category groups; the generated
 * adapter gives each list an empty default when its key is missing.
 */
package at.upstream.citymobil.api.model.trafficinfos.response

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategoryGroup

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficInfoResponse(
    val trafficInfos: List<TrafficInfo> = listOf(),
    val trafficInfoCategories: List<TrafficInfoCategory> = listOf(),
    val trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup> = listOf(),
)
