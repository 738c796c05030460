/*
 * Pairs a campaign with its form; Moshi maps it to JSON.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Registration(
    val campaign: Campaign,
    val form: GenericForm
)
