/*
 * Top-level response holding the required campaign list; an empty list is accepted.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignsResponse(
    val campaigns: List<Campaign>
)
