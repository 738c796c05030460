/*
 * Holds the list of DataField entries carried in a JSON response.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionResponse(
    val dataFields: List<DataField>
)
