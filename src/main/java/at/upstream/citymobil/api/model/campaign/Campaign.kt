/*
 * Holds one campaign read from JSON; Moshi uses CampaignJsonAdapter for it, and every property is
 * required and non-null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Campaign(
    val id: String,
    val previewHeader: Header,
    val header: Header,
    val offerText: String,
    val partnerText: String,
    val partnerCodes: List<String>,
    val unsubscribe: UnsubscribeInfo
)
