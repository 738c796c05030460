/*
 * Pairs an id with a mutable selected flag that defaults to false.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAgreementSelection(
    val id: Int,
    var selected: Boolean = false
)
