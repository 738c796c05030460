/*
 * Wraps ContactDetails under a required contact key; the generated Moshi adapter rejects replies
 * that lack it.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDetailsResponse(
    val contact: ContactDetails
)
