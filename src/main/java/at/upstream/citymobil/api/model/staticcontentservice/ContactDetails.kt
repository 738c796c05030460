/*
 * Contact phones, emails and locations parsed by a Moshi-generated adapter; absent lists become
 * empty, but missing header images stay null.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDetails(
    val phones: List<ContactInfo.Phone> = emptyList(),
    val emails: List<ContactInfo.Email> = emptyList(),
    val locations: List<ContactInfo.Location> = emptyList(),
    val headerImages: List<ImageResource>? = null
)
