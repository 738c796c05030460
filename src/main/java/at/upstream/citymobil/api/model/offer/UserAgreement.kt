/*
 * Immutable value holding an id, sort order, required flag and text, serialized through Moshi.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAgreement(
    val id: Int,
    val sortOrder: Int,
    val isRequired: Boolean,
    val displayText: String
)
